package app.youtubeplayer

import core.LaunchScope
import mobi.quasatec.mvp.presenter.player.youtube.YoutubePlayerPresenter

class SetViewStateCoroutine(private val presenter: YoutubePlayerPresenter, private val flag: Boolean) : suspend (LaunchScope) -> Unit {
  override suspend fun invoke(scope: LaunchScope) {
    // flag is passed straight through, so one instance serves a single state.
    presenter.viewState.showProgressBar(flag)
  }
}
