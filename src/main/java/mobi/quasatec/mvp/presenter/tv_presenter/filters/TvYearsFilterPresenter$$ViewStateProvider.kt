/*
 * Gives Moxy the view state for TvYearsFilterPresenter, building a new TvYearsFilterViewState on
 * each getViewState call.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TvYearsFilterPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TvYearsFilterViewState()
}
