/*
 * Supplies Moxy with a FavoriteTvsState that buffers commands for the favorite channels view.
 */
package mobi.quasatec.mvp.presenter.profile

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FavoriteTvsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = FavoriteTvsState()
}
