/*
 * Checks whether an update is available, then on the main thread either shows a download prompt on
 * API 23 (Marshmallow) and above or starts the update flow directly on older versions.
 */
package app.splash.coroutines

import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobi.quasatec.mvp.presenter.splash.SplashPresenter

class SplashStartLambda(private val presenter: SplashPresenter) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.checkUpdateAvailable()

        // View-state and flow calls switch to the main dispatcher, whatever dispatcher the caller
        // used.
        withContext(Dispatchers.Main) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                presenter.viewState.showDownloadPrompt()
            } else {
                presenter.startUpdateFlow()
            }
        }
    }
}
