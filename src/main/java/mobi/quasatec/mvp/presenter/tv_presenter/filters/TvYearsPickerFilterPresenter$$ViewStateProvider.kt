/*
 * Gives Moxy the view state for TvYearsPickerFilterPresenter, building a new
 * TvYearsPickerFilterViewState on each getViewState call.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TvYearsPickerFilterPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TvYearsPickerFilterViewState()
}
