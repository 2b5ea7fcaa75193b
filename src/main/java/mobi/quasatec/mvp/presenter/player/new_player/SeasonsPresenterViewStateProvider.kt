/*
 * Hands Moxy a new SeasonsViewState whenever SeasonsPresenter needs its view state.
 */
package mobi.quasatec.mvp.presenter.player.new_player

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SeasonsPresenter$$ViewStateProvider` : ViewStateProvider() {
  override fun getViewState(): MvpViewState<out MvpView> = SeasonsViewState()

}
