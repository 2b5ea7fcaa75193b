/*
 * Supplies the Moxy view state for TvSplashPresenter by returning a new TvSplashViewState on each
 * call.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.movie.details.TvSplashViewState

class `TvSplashPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return TvSplashViewState()
    }
}
