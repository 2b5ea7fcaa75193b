package app.youtubeplayer

import core.LaunchScope
import mobi.quasatec.mvp.presenter.player.youtube.YoutubePlayerPresenter

class ResetViewCoroutine(private val presenter: YoutubePlayerPresenter) : suspend (LaunchScope) -> Unit {
  /**
   * Only asks the view to start playback.
   */
  override suspend fun invoke(scope: LaunchScope) {
    presenter.viewState.playVideo()
  }
}
