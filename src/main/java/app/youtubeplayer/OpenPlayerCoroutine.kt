/*
 * Coroutine body run when the JS player opens. It reports an OPEN_JS_PLAYER event with the current
 * video id, then waits on the presenter's pending job and hands the result to the view.
 */
package app.youtubeplayer

import com.yandex.metrica.YandexMetrica
import kotlinx.coroutines.CoroutineScope
import java.util.HashMap
import mobi.quasatec.data.model.request.AnalyticRequest
import mobi.quasatec.mvp.presenter.player.youtube.YoutubePlayerPresenter

class OpenPlayerCoroutine(private val presenter: YoutubePlayerPresenter) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val map = HashMap<String, Any?>()
    map["video_id"] = presenter.currentVideoId
    AnalyticRequest(map)
    try {
      // A reporting failure is printed and ignored, so the player still opens.
      YandexMetrica.reportEvent("OPEN_JS_PLAYER", map)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    presenter.sourceUrl = presenter.pendingJob?.await().toString()
    presenter.viewState.onPlayerJsCodeReady(presenter.pendingJob?.await() ?: "")
  }
}
