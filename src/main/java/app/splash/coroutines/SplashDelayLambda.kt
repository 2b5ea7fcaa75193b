package app.splash.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import mobi.quasatec.mvp.presenter.splash.SplashPresenter

class SplashDelayLambda(private val presenter: SplashPresenter) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.viewState.showSplashState()
        // Keeps the loading state shown 500 ms; cancelling during the delay skips setProgressVisible.
        delay(500)
        presenter.viewState.setProgressVisible(true)
    }
}
