/*
 * Hands Moxy a new TvSearchViewState on each call, which records commands sent to the search view.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.search

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TvSearchPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TvSearchViewState()
}
