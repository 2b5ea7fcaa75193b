/*
 * Coroutine body that tells the presenter's view to start playing the video; the scope goes
 * unused.
 */
package app.youtubeplayer

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.mvp.presenter.player.youtube.YoutubePlayerPresenter

class ResetViewCoroutine(private val presenter: YoutubePlayerPresenter) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    presenter.viewState.playVideo()
  }
}
