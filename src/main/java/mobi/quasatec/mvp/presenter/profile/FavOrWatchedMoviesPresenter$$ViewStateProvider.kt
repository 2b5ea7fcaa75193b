/*
 * Gives Moxy a FavOrWatchedMoviesState to buffer and replay commands for the favorite or watched
 * movies view.
 */
package mobi.quasatec.mvp.presenter.profile

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FavOrWatchedMoviesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = FavOrWatchedMoviesState()
}
