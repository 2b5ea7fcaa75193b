/*
 * Records application_type as phone_version in the presenter's device-type preferences; apply()
 * updates memory at once and writes to disk in the background.
 */
package app.splash.coroutines

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.mvp.presenter.splash.SplashPresenter

class SplashSaveAppTypeLambda(private val presenter: SplashPresenter) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.deviceTypeSharedPrefs
            .edit()
            .putString("application_type", "phone_version")
            .apply()
    }
}
