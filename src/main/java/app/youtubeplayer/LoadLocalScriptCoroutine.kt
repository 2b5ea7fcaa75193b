/*
 * Coroutine body whose result is the local player script held by the presenter's repository.
 */
package app.youtubeplayer

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.mvp.presenter.player.youtube.YoutubePlayerPresenter

class LoadLocalScriptCoroutine(private val presenter: YoutubePlayerPresenter) : suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? = presenter.youtubeRepository.localPlayerScript
}
