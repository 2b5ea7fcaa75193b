/*
 * Gives Moxy the view state for TvPersonDetailsPresenter, building a new TvPersonDetailsViewState
 * on each getViewState call.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.person

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TvPersonDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TvPersonDetailsViewState()
}
