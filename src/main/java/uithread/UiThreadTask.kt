package uithread

import mobi.quasatec.ui.tv_controller.TvSplashController

/**
 * A Runnable posted to the UI thread; kind picks the body and target must be of the type that
 * body casts to. Kind 3: the TV splash's download poller hands over the percent downloaded.
 */
class UiThreadTask(
    val target: Any,
    val value: Int,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            3 -> (target as TvSplashController).setProgress(value)
        }
    }
}
