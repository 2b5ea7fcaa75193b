/*
 * Fetches app data for "lite" and hands it to onLoaded; a null API or result calls neither
 * callback, and any throwable reaches onFailure.
 */
package app.splash.coroutines

import mobi.quasatec.data.model.AppData
import mobi.quasatec.mvp.presenter.splash.SplashPresenter

class AppDataLoadJob(
    private val presenter: SplashPresenter,
    private val onFailure: suspend (Throwable) -> Unit,
    private val onLoaded: (AppData) -> Unit
) {
    suspend fun run() {
        try {
            presenter.zonaApi.api?.getAppData("lite")?.let { onLoaded(it) }
        } catch (t: Throwable) {
            t.printStackTrace()
            onFailure(t)
        }
    }
}
