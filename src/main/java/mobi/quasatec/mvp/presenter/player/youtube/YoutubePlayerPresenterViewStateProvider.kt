/*
 * Hands Moxy a new PlayerViewState whenever YoutubePlayerPresenter needs the view state that
 * buffers its PlayerView2 calls.
 */
package mobi.quasatec.mvp.presenter.player.youtube

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import app.youtubeplayer.PlayerViewState

class `YoutubePlayerPresenter$$ViewStateProvider` : ViewStateProvider() {
  override fun getViewState(): MvpViewState<out MvpView> = PlayerViewState()

}
