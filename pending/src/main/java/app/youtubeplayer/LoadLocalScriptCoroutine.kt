package app.youtubeplayer

import core.LaunchScope
import mobi.quasatec.mvp.presenter.player.youtube.YoutubePlayerPresenter

class LoadLocalScriptCoroutine(private val presenter: YoutubePlayerPresenter) : suspend (LaunchScope) -> Any? {
  /**
   * Returns the repository result as Any?, so callers must cast it.
   */
  override suspend fun invoke(scope: LaunchScope): Any? = presenter.youtubeRepository.getLocalPlayerScript()
}
