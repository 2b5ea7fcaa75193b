/*
 * Passes the call on to the presenter's import interactor, which runs importLegacyData; the scope
 * argument is unused.
 */
package app.splash.coroutines

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.mvp.presenter.splash.SplashPresenter

class SplashWaitLambda(private val presenter: SplashPresenter) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.importInteractor.importLegacyData()
    }
}
