package mobi.quasatec.mvp.presenter.player

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Moxy calls this to create the view state that records and replays view commands.
 */
class `PlayerPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return PlayerViewState()
    }
}
