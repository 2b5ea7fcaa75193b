/*
 * Coroutine body that shows or hides the view's progress bar according to the flag it was built
 * with.
 */
package app.youtubeplayer

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.mvp.presenter.player.youtube.YoutubePlayerPresenter

class SetViewStateCoroutine(private val presenter: YoutubePlayerPresenter, private val flag: Boolean) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    presenter.viewState.showProgressBar(flag)
  }
}
