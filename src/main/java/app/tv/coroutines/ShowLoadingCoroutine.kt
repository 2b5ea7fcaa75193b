/*
 * Shows the splash, then on the IO dispatcher loads update info and picks the next step: the app
 * update check, or else TvSplashInitAction(presenter) launched in the presenter's scope.
 */
package app.tv.coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.presenterScope
import mobi.quasatec.mvp.presenter.tv_presenter.TvSplashPresenter

/**
 * Coroutine for showing loading, then loading the update info and continuing the splash flow
 */
class ShowLoadingCoroutine(private val presenter: TvSplashPresenter) {
    suspend operator fun invoke() {
        presenter.viewState.showSplash(true)
        withContext(Dispatchers.IO) {
            val launch = launch { presenter.loadUpdate() }
            // Joining here means updateChecked is read only after loadUpdate finishes.
            launch.join()
            if (presenter.updateChecked) {
                presenter.checkForAppUpdate()
            } else presenter.presenterScope.launch { TvSplashInitAction(presenter) }
        }
    }
}
