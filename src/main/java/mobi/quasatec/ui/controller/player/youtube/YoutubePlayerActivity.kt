/*
 * Plays a YouTube video in landscape, first through the native YouTube player view and, when that
 * player cannot be used, through an embed page loaded in a WebView. onCreate copies the video id,
 * episode key, sources and movie from intent extras into the presenter, prepares the embed URL and
 * player script, and wires the native player listeners. Touch mode picks the native player;
 * otherwise showWebPlayer runs at once. Position is saved on pause, restored on load and reset to
 * zero when the video ends. The presenter drives the web side back through the PlayerView2 methods
 * at the bottom.
 */
package mobi.quasatec.ui.controller.player.youtube

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.Window
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

import app.analytics.hideSystemBars
import player.youtube.callbacks.CheckElementsCallback
import player.youtube.callbacks.SavePositionCallback
import callbacks.SourceCallback
import callbacks.TickSourceCallback
import chrome.PlayerChromeClient
import app.ui.click2.ControllerClickListener
import app.mvp.BaseMvpActivity
import app.youtubeplayer.PlayerView2


import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import ru.quasatec.api.stream.VideoSource
import mobi.quasatec.data.repositories.YoutubeRepository
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.player.youtube.YoutubePlayerPresenter
import mobi.quasatec.ui.controller.player.webview_utils.NoScrollWebView

import moxy.presenter.InjectPresenter

class YoutubePlayerActivity : BaseMvpActivity(), PlayerView2 {

    companion object {
        private const val DEFAULT_INT: Int = 0
    }

    @InjectPresenter lateinit var presenter: YoutubePlayerPresenter

    /**
     * onCreate dereferences presenter right away, so this hand-built presenter has to be assigned
     * before onCreate reaches those calls.
     */
    override fun onBeforeCreate() {
        val appComponent = Application.getComponent()
        this.presenter = YoutubePlayerPresenter(
            context = appComponent.context,
            youtubeRepository = YoutubeRepository(appComponent.zonaApiProvider.get()),
            currentPositionSharedPrefs = appComponent.positionPrefs.get(),
            sharedPrefsLastEpisode = appComponent.lastEpisodePrefs.get(),
            yandexMetrics = appComponent.analyticsProvider.get()
        )
    }

    lateinit var youTubePlayerView: YouTubePlayerView
    lateinit var onInitializedListener: YouTubePlayer.OnInitializedListener
    lateinit var onStateChangeListener: YouTubePlayer.PlayerStateChangeListener
    lateinit var onPlaybackListener: YouTubePlayer.PlaybackEventListener
    /**
     * Stays null until native initialization succeeds, and stays null in web mode, which is why
     * every use goes through a safe call.
     */
    var youTubePlayer: YouTubePlayer? = null
    lateinit var noScrollWebView: NoScrollWebView
    lateinit var progressBar: ProgressBar

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.view_controller_youtube_player)
        youTubePlayerView = findViewById(R.id.youtube_player_view)
        progressBar = findViewById(R.id.progressBar)
        noScrollWebView = findViewById(R.id.noScrollWebView)
        noScrollWebView.setBackgroundColor(resources.getColor(R.color.content_back_color))
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        // A missing id leaves the presenter's id unchanged, and loadVideo later passes whatever
        // presenter.currentVideoId holds.
        val currentVideoId = intent?.extras?.getString("MOVIE_FROM_YOUTUBE", null) as? String
        if (currentVideoId != null) {
            presenter.setCurrentVideoId(currentVideoId)
        }
        // The template always yields a non-null String; when the intent has no extras at all, the
        // key becomes the text null.
        val youtubeApiKey = "${intent?.extras?.getString("YOUTUBE_KEY", "apiKey")}"
        val currentEpisodeKey = intent?.extras?.getString("EPISODE_KEY", null) as? String
        if (currentEpisodeKey != null) {
            presenter.currentEpisodeKey = currentEpisodeKey
        }
        // Only VideoSource elements survive the filter, e.g. an array of three items with one
        // VideoSource yields a one-item list; an empty result leaves presenter.videoSources as it
        // was.
        val videoSources = intent?.getSerializableExtra("SEASONS_KEY") as? Array<*>
        videoSources?.filterIsInstance<VideoSource>()?.apply {
            if (isNotEmpty())
                presenter.videoSources = this
        }
        val currentMovie = intent?.getSerializableExtra("CURRENT_MOVIE_KEY") as? Movie
        if (currentMovie != null) presenter.movie = currentMovie

        presenter.buildEmbedUrl()
        presenter.preparePlayerScript()
        // A JavaScript interface becomes visible to page scripts only on the next page load, so it
        // is registered before any embed URL is loaded.
        noScrollWebView.addJavascriptInterface(presenter.jsBridge, "JSInterface")
        youTubePlayerView.setOnClickListener(ControllerClickListener(this, 8))

        onPlaybackListener = object : YouTubePlayer.PlaybackEventListener {
            override fun onPlaying() {
            }
            // With no player yet the position falls back to 0, and nothing is saved when no video
            // id is known.
            override fun onPaused() {
                val player = youTubePlayer
                val position = player?.currentTimeMillis ?: DEFAULT_INT
                if (presenter.currentVideoId != null)
                    presenter.savePosition(position.toLong())
            }
            override fun onStopped() {
            }
            override fun onBuffering(isBuffering: Boolean) {
            }
            override fun onSeekTo(newPositionMillis: Int) {
            }
        }

        onStateChangeListener = object : YouTubePlayer.PlayerStateChangeListener {
            override fun onLoading() {
            }
            override fun onLoaded(videoId: String?) {
                val currentVideoId = presenter.currentVideoId
                // No id or no saved position means seeking to 0; the stored Long is narrowed to
                // Int for seekToMillis.
                val position = (currentVideoId?.let { presenter.getSavedPosition(it) } ?: 0L).toInt()
                youTubePlayer?.seekToMillis(position)
            }
            override fun onVideoEnded() {
                // Resetting to 0 makes the next opening of this video start from the beginning.
                presenter.savePosition(0)
            }
            override fun onAdStarted() {
            }
            override fun onError(errorReason: YouTubePlayer.ErrorReason?) {
                // The error is shown for every reason; only the one reason below also swaps to the
                // web player.
                presenter.viewState.showError("$errorReason")
                // this error reason switches playback to the web player
                if (errorReason?.ordinal == 2) showWebPlayer()
            }
            override fun onVideoStarted() {
            }
        }

        onInitializedListener = object : YouTubePlayer.OnInitializedListener {
            // Any initialization failure falls back to the web player instead of leaving the
            // screen empty.
            override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {
                showWebPlayer()
            }
            override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, wasRestored: Boolean) {
                youTubePlayer = player
                // Listeners are attached before loadVideo so that onLoaded fires and restores the
                // saved position for this very load.
                youTubePlayer?.setPlayerStateChangeListener(onStateChangeListener)
                youTubePlayer?.setPlaybackEventListener(onPlaybackListener)
                youTubePlayer?.setFullscreen(true)
                youTubePlayer?.setShowFullscreenButton(false)
                youTubePlayer?.loadVideo(presenter.currentVideoId)
                presenter.reportLaunchYandexMetrics()
                youTubePlayer?.play()
            }
        }

        presenter.yandexMetrics.reportControllerEvent(
            "YoutubePlayer",
            noScrollWebView.isInTouchMode,
            youtubeMovieId = intent?.extras?.getString("MOVIE_FROM_YOUTUBE", null)
        )

        // Non-touch devices never initialize the native player and go straight to the web player.
        if (noScrollWebView.isInTouchMode) {
            youTubePlayerView.initialize(youtubeApiKey, onInitializedListener)
        } else {
            Log.d("js", "Player in the D-Pad mode")
            showWebPlayer()
        }
        // The last opened episode key is stored under the movie's name; apply writes it without
        // blocking onCreate.
        val editor: SharedPreferences.Editor = presenter.sharedPrefsLastEpisode.edit()
        editor.putString(presenter.movie?.name, presenter.currentEpisodeKey).apply()
    }
    /**
     * Reached from native init failure, from one native error reason, or directly in D-pad mode;
     * it reports the switch, hides the native view and hands playback to the page via runJsPlayer.
     */
    fun showWebPlayer() {
        presenter.reportWebPlayer(noScrollWebView.isInTouchMode)
        hideSystemBars()
        presenter.setViewState(true)
        noScrollWebView.visibility = View.VISIBLE
        youTubePlayerView.visibility = View.GONE
        noScrollWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // URLs starting with these prefixes are not loaded in the WebView
                val uriArray = presenter.episodeKeys.ifEmpty {
                    listOf(
                        "https://www.youtube.com/watch",
                        "https://m.youtube.com/watch",
                        "https://www.youtube.com/channel",
                        "https://m.youtube.com/channel",
                        "https://m.youtube.com/c/",
                        "https://m.youtube.com/user"
                    )
                }
                uriArray.forEach { uri ->
                    if ("${request?.url}".contains(uri)) {
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Log.d("js", "onPageStarted")
                super.onPageStarted(view, url, favicon)
                // Every page start evaluates the source script and starts a fresh poll timer, so a
                // page that starts loading twice runs two timers side by side.
                noScrollWebView.evaluateJavascript(presenter.sourceUrl, SourceCallback)
                MainScope().launch {
                    PlayerPollTimer(this@YoutubePlayerActivity).start()
                }
            }
        }
        val window: Window = this.window
        // The chrome client receives the window and this activity so it can act on both.
        val chromeClient = PlayerChromeClient(window, this)
        noScrollWebView.webChromeClient = chromeClient
        presenter.runJsPlayer()
    }

    override fun onPause() {
        super.onPause()
        // The page reports its playback position asynchronously, and SavePositionCallback receives
        // the result.
        noScrollWebView.evaluateJavascript(presenter.youtubeRepository.playbackPositionScript, SavePositionCallback(this))
    }

    override fun showProgressBar(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun playVideo() {
        // Embed loads always carry the presenter's referer headers.
        noScrollWebView.loadUrl(presenter.buildEmbedUrl(), presenter.buildRefererHeaders())
    }

    override fun onPlayerJsCodeReady(playerScript: String) {
        Log.d("js", "onPlayerJsCodeReady called")
        // buildEmbedUrl is called twice, once only for the log line.
        val webViewUrl = "${presenter.buildEmbedUrl()}"
        Log.d("js", "try open webView with url=$webViewUrl")
        noScrollWebView.loadUrl(presenter.buildEmbedUrl(), presenter.buildRefererHeaders())
    }

    override fun onWebViewError(error: String) {
        // Ends the screen with result code 8637 and an empty intent, so the caller learns of the
        // failure through its activity result.
        this.setResult(8637, Intent())
        this.finish()
    }

    // polls the page every 300 ms for up to 30 s
    class PlayerPollTimer(private var ac: YoutubePlayerActivity) : CountDownTimer(30000, 300) {
        var ready: Boolean = false
        /**
         * With a 300 ms interval over 30 s this runs about 100 times, each time evaluating the
         * source script and the element check, whose callback receives this timer.
         */
        override fun onTick(millisUntilFinished: Long) {
            Log.d("js", "onTick, millisUntilFinished = $millisUntilFinished")
            ac.noScrollWebView.evaluateJavascript(ac.presenter.sourceUrl, TickSourceCallback)
            ac.noScrollWebView.evaluateJavascript(ac.presenter.youtubeRepository.isElementsReadyScript, CheckElementsCallback(this, ac))
        }
        /**
         * When the 30 s run out, polling simply stops.
         */
        override fun onFinish() {
        }
    }
    override fun onLoadedEmbed(url: String) {
        // Loads the URL the presenter supplies, again with referer headers.
        noScrollWebView.loadUrl(url, presenter.buildRefererHeaders())
    }

    override fun showError(error: String) {
        Toast.makeText(this@YoutubePlayerActivity, "Error = $error", Toast.LENGTH_LONG).show()
    }
}
