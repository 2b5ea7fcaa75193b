/*
 * Decides whether a newer build exists, calling onNewUpdate or onNoUpdate. The update fetched for
 * "lite" is cached on presenter.update, so later runs reuse it without another request.
 */
package app.splash.coroutines

import mobi.quasatec.mvp.presenter.splash.SplashPresenter

class UpdateCheckJob(
    private val presenter: SplashPresenter,
    private val onNoUpdate: suspend () -> Unit,
    private val onNewUpdate: suspend () -> Unit
) {
    suspend fun run() {
        try {
            if (presenter.update == null) {
                presenter.update = presenter.updateZonaApi.api?.getUpdate("lite", 11)
            }
            // If nothing was fetched, neither callback runs.
            val update = presenter.update ?: return
            // An update is offered only when its version code is above 11
            if (update.versionCode > 11) {
                onNewUpdate()
            } else {
                onNoUpdate()
            }
        } catch (t: Throwable) {
            onNoUpdate()
            t.printStackTrace()
        }
    }
}
