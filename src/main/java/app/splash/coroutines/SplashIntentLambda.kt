/*
 * Passes the Intent given at construction to the presenter's view state so it starts the install
 * activity; the coroutine scope argument is not used.
 */
package app.splash.coroutines

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.mvp.presenter.splash.SplashPresenter

class SplashIntentLambda(
    private val presenter: SplashPresenter,
    private val intent: Intent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.viewState.startInstallActivity(intent)
    }
}
