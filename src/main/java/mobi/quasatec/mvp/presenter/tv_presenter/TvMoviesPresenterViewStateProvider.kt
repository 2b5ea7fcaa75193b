package mobi.quasatec.mvp.presenter.tv_presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider".
class `TvMoviesPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each presenter gets a fresh view state, so queued commands never leak.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return TvMoviesViewState()
    }
}
