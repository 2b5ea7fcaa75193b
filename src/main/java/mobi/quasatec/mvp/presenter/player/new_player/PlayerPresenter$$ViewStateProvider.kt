/*
 * Hands Moxy a new NewPlayerViewState on every getViewState call, so player view commands get
 * recorded and replayed.
 */
package mobi.quasatec.mvp.presenter.player.new_player

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PlayerPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return NewPlayerViewState()
    }

}
