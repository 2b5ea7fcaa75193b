/*
 * Resets the splash progress shown by the presenter's view state to zero; the scope argument is
 * unused.
 */
package app.splash.coroutines

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.mvp.presenter.splash.SplashPresenter

class SplashInitLambda(private val presenter: SplashPresenter) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.viewState.updateProgress(0)
    }
}
