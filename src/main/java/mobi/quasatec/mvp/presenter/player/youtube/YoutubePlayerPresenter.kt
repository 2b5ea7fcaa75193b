/*
 * Drives a YouTube embed player shown in a WebView. It tracks the current video id, builds an
 * embed URL that starts at that video's stored position, and saves positions per video id in
 * SharedPreferences. preparePlayerScript starts script loading on the IO dispatcher and keeps the
 * Deferred in pendingJob. runJsPlayer and setViewState hand the presenter to coroutine objects run
 * in presenterScope. The inner JsBridge takes calls from page JavaScript: at playback end it
 * clears the saved position, moves to the next entry of videoSources and reloads the embed; on
 * error it logs analytics and informs the view.
 */
package mobi.quasatec.mvp.presenter.player.youtube

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.webkit.JavascriptInterface

import kotlin.math.roundToLong

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import app.analytics.AnalyticsReporter
import app.youtubeplayer.OpenPlayerCoroutine
import app.youtubeplayer.PlayerView2
import app.youtubeplayer.SetViewStateCoroutine
import com.yandex.metrica.YandexMetrica

import mobi.quasatec.data.model.Movie
import ru.quasatec.api.stream.VideoSource
import mobi.quasatec.data.repositories.YoutubeRepository

import moxy.MvpPresenter
import moxy.presenterScope

class YoutubePlayerPresenter(
  private val context: Context,
  val youtubeRepository: YoutubeRepository,
  private val currentPositionSharedPrefs: SharedPreferences,
  val sharedPrefsLastEpisode: SharedPreferences,
  val yandexMetrics: AnalyticsReporter,
) : MvpPresenter<PlayerView2>() {

  var currentVideoId: String? = null
    private set
  var currentEpisodeKey: String? = null
  var episodeKeys: List<String> = emptyList()
  var movie: Movie? = null
  var pendingJob: Deferred<String>? = null

  var videoSources: List<VideoSource>? = emptyList()
  var sourceUrl: String = ""

  var jsBridge = JsBridge()

  // Разрешено ли сохранять позицию
  var positionSavingEnabled = true

  // Собираем embed-URL с актуальной позицией
  fun buildEmbedUrl(): String {
    val position = currentVideoId?.let { currentPositionSharedPrefs.getLong(it, 0) } ?: 0L
    // The stored value is in milliseconds: 90400 becomes 90.4 and rounds to 90. With no video id
    // or no saved entry the start is 0.
    val posInSeconds = (position / 1000.0).roundToLong() // позиция в СЕКУНДАХ
    val url = "https://www.youtube.com/embed/${currentVideoId}" +
      "?start=$posInSeconds"
    Log.d(TAG, "getFullUrl=$url")
    return url
  }

  fun buildRefererHeaders(): HashMap<String, String> {
    return hashMapOf("Referer" to "https://www.youtube.com/watch?v=ID=${currentVideoId}")
  }

  fun savePosition(position: Long) {
    val videoId = currentVideoId
    // The flag is read at call time, and the write later uses the videoId captured above, so a
    // later id change does not redirect it.
    if (positionSavingEnabled)
      presenterScope.launch {
        // Zero removes the key, so reads fall back to their default of 0.
        if (position == 0L)
          currentPositionSharedPrefs.edit().remove(videoId).apply()
        else
          currentPositionSharedPrefs.edit().putLong(videoId, position).apply()
      }
  }

  fun getSavedPosition(videoId: String): Long = currentPositionSharedPrefs.getLong(videoId, 0)

  /** Starts loading the player script (the remote one, else the bundled asset) for runJsPlayer. */
  fun preparePlayerScript() {
    pendingJob = presenterScope.async(Dispatchers.IO) { youtubeRepository.getRemotePlayerScript() }
  }

  fun runJsPlayer() {
    presenterScope.launch { OpenPlayerCoroutine(this@YoutubePlayerPresenter)(this) }
  }

  fun setViewState(isShow: Boolean) {
    presenterScope.launch { SetViewStateCoroutine(this@YoutubePlayerPresenter, isShow)(this) }
  }

  fun reportLaunchYandexMetrics() {
    try {
      // Reporting failures are caught and printed, so they never reach the caller.
      YandexMetrica.reportEvent("OPEN_YOUTUBE_PLAYER", hashMapOf<String, Any?>("video_id" to currentVideoId))
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun reportWebPlayer(isTouchMode: Boolean) {
    try {
      YandexMetrica.reportEvent("OPEN_WEB_PLAYER", hashMapOf<String, Any?>("video_id" to currentVideoId, "touch_mode" to isTouchMode))
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun setCurrentVideoId(url: String) {
    currentVideoId = url
    Log.d(TAG, "setCurrentVideoId: $url")
  }

  inner class JsBridge {


    @JavascriptInterface
    fun playbackEnd() {
      // Saving is enabled only long enough to clear this video's position, then left off, so later
      // savePosition calls are ignored until the flag is set again.
      positionSavingEnabled = true
      savePosition(0)
      positionSavingEnabled = false

      // An unmatched key gives -1, so the check below picks the first source; a null list skips
      // the advance.
      val currentIndex = videoSources?.indexOfFirst { it.getEpisodeKey() == currentEpisodeKey } ?: -1

      Log.d(TAG, "currentIndex=$currentIndex")

      if (videoSources!=null && videoSources!!.size > currentIndex+1) {
        // A source without a download link key sets the id to an empty string.
        setCurrentVideoId(videoSources!![currentIndex+1].getDownloadLinkKey() ?: "")

        // WebView calls JavascriptInterface methods on a background thread, so view updates go
        // through presenterScope.
        presenterScope.launch {
          // Загружаем новый embed-URL с обновлённой позицией
          viewState.onLoadedEmbed(buildEmbedUrl())
        }
      }
    }

    @JavascriptInterface
    fun playbackError(state: String) {
      Log.e("js", "playbackError called with state=$state")
      // The analytics log and the view notification both run in presenterScope and use the id that
      // is current when the coroutine runs.
      presenterScope.launch {
        yandexMetrics.logJavaScriptError(state, currentVideoId)
        viewState.onWebViewError(state)
      }
    }
  }


  companion object {
    private const val TAG = "playNextEpisode"
  }
}
