/*
 * Supplies Moxy with a new TvMovieDetailsViewState whenever it asks for this presenter's view
 * state.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TvMovieDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return TvMovieDetailsViewState()
    }
}
