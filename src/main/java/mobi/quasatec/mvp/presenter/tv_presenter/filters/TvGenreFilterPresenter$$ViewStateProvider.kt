/*
 * Gives Moxy a new TvGenreFilterViewState each time it asks this provider for the presenter's view
 * state.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TvGenreFilterPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return TvGenreFilterViewState()
    }
}
