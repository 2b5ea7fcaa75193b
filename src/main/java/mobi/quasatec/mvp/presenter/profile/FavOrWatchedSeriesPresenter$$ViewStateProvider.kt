/*
 * Gives Moxy a FavOrWatchedSeriesState to buffer and replay commands for the favorite or watched
 * series view.
 */
package mobi.quasatec.mvp.presenter.profile

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FavOrWatchedSeriesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = FavOrWatchedSeriesState()
}
