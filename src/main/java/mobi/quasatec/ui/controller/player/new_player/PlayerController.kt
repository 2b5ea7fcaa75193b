/*
 * Runs full-screen playback of a movie, episode or trailer, switching between a local ExoPlayer
 * and a Cast player. It reads the movie, episode key, seasons and trailer flag from its args
 * bundle, builds the player UI, asks for landscape, and hands control to PlayerPresenter. The
 * presenter calls back through the PlayerView2 methods, such as playSource, seekTo and
 * showStreamList. currentPlayer points at whichever player is active, and the buttons act on it;
 * CastSessionListener swaps it when a cast session comes or goes. Child screens open in a bottom
 * sheet through a child router or on the main router, and their results come back through request
 * codes in onActivityResult.
 */
package mobi.quasatec.ui.controller.player.new_player

import ad.ResizeModeAdapter
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp2.BaseMvpController
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.android.material.button.MaterialButton
import com.yandex.metrica.YandexMetrica
import app.ui.click.ConnectionErrorController
import mobi.quasatec.Application
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.ResizeMode
import mobi.quasatec.data.model.Season
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.data.model.request.AnalyticRequest
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.player.new_player.PlayerPresenter
import mobi.quasatec.ui.controller.player.PlayerSeasonsController
import mobi.quasatec.ui.controller.report_error.ReportErrorPlayerController
import moxy.presenter.InjectPresenter
import player.ads.AdsLoaderProvider
import player.ads.ResizeModeAction
import quality.PlayerQualitiesController
import app.ui.actions.ReportedErrorController
import app.ui.click2.ControllerClickListener

/**
 * Presenter callbacks and view lifecycle meet here: onCreateView builds the UI and cast player,
 * playSource builds the local player, and releasePlayers tears both down with each view.
 */
class PlayerController : BaseMvpController, PlayerPresenter.PlayerView2 {
    private lateinit var playerView: StyledPlayerView
    private lateinit var forwardBtn: ImageButton
    private lateinit var rewindBtn: ImageButton
    private lateinit var titleTv: TextView
    private lateinit var subtitleTv: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var nextVideoBtn: ImageButton
    private lateinit var prevVideoBtn: ImageButton
    private lateinit var containerBottomSheet: LinearLayout
    private lateinit var backBtn: ImageButton
    private lateinit var episodesBtn: MaterialButton
    private lateinit var playBtn: ImageButton
    private lateinit var pauseBtn: ImageButton
    private lateinit var resizeBtn: MaterialButton
    lateinit var castBtn: MediaRouteButton
    private lateinit var qualityBtn: MaterialButton
    private lateinit var alertBtn: MaterialButton
    private lateinit var castConnectedTv: TextView
    lateinit var bottomSheet: BottomSheetBehavior<LinearLayout>
    lateinit var bottomSheetRouter: Router
    lateinit var resizeModeRv: RecyclerView
    private var resizeModeAdapter: ResizeModeAdapter? = null
    private var isLandscape = false
    /**
     * Created lazily by the first local playSource and reused until releasePlayers nulls it.
     */
    var exoPlayer: ExoPlayer? = null
    private var isTrailer: Boolean = false

    /**
     * Start point in milliseconds for the next load. playSource and the cast branch seek to it; a
     * quality change keeps it, while a new episode resets it to 0.
     */
    var playbackPosition: Long = 0

    @InjectPresenter
    lateinit var presenter: PlayerPresenter

    /**
     * releaseOverlay releases it, nulls it and clears the player view's overlay frame.
     */
    var overlayController: ImaAdsLoader? = null

    constructor()

    /**
     * Arguments go into the args bundle so that onCreateView and playSource can read them back.
     * The no-argument constructor lets Conductor recreate the controller from that bundle.
     */
    constructor(movie: Movie, episodeKey: String, seasons: List<Season>, isTrailer: Boolean) : super(
        createArgs(
            movie,
            episodeKey,
            seasons,
            isTrailer
        )
    )

    override fun injectDependencies() {
        // The binder's providePresenter returns this field, so this component-provided instance is
        // the one Moxy binds to the view.
        val providePlayerPresenter =
            Application.getComponent().providePlayerPresenter()
        presenter = providePlayerPresenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Width greater than height counts as landscape, e.g. 2400x1080. A square window, or a
        // missing activity where both sides fall back to 0, counts as portrait and leaves
        // isLandscape false.
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = activity?.windowManager?.currentWindowMetrics
            val height = metrics?.bounds?.height() ?: 0
            val width = metrics?.bounds?.width() ?: 0
            if (width > height) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                isLandscape = true
            }
        } else {
            val display = activity?.windowManager?.defaultDisplay
            val height = display?.height ?: 0
            if ((display?.width ?: 0) > height) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                isLandscape = true
            }
        }
        val view = inflater.inflate(R.layout.view_controller_new_player, container, false)
        titleTv = view.findViewById(R.id.title_tv)
        subtitleTv = view.findViewById(R.id.subtitle_tv)
        playerView = view.findViewById(R.id.view_player)
        nextVideoBtn = view.findViewById(R.id.exo_next_video)
        prevVideoBtn = view.findViewById(R.id.exo_prev_video)
        forwardBtn = view.findViewById(R.id.exo_ffwd)
        rewindBtn = view.findViewById(R.id.exo_rew)
        episodesBtn = view.findViewById(R.id.episodeListButton)
        containerBottomSheet = view.findViewById(R.id.bottom_sheet)
        qualityBtn = view.findViewById(R.id.qualityButton)
        bottomSheet = BottomSheetBehavior.from(containerBottomSheet)
        // The callback pauses both players while the sheet is expanded and resumes them when it is
        // hidden.
        bottomSheet.addBottomSheetCallback(bottomSheetListener)
        progressBar = view.findViewById(R.id.progress_bar)
        resizeBtn = view.findViewById(R.id.resizeButton)
        backBtn = view.findViewById(R.id.back_btn)
        playBtn = view.findViewById(R.id.exo_play)
        pauseBtn = view.findViewById(R.id.exo_pause)
        alertBtn = view.findViewById(R.id.alert_btn)
        castBtn = view.findViewById(R.id.cast_btn)
        castConnectedTv = view.findViewById(R.id.cast_connected_tv)
        castBtn.setRemoteIndicatorDrawable(ContextCompat.getDrawable(view.context, R.drawable.cast_selector))
        resizeModeRv = view.findViewById(R.id.playerResizeModeList)
        // Passing true makes Conductor create the router when none exists under this tag, so the
        // result is non-null.
        val childRouter =
            getChildRouter(view.findViewById<ViewGroup>(R.id.containerSheet), "tagBottomSheetRouter", true)!!
        bottomSheetRouter = childRouter
        bottomSheet.state = STATE_HIDDEN
        resizeModeAdapter = ResizeModeAdapter(ResizeModeAction(this))
        resizeModeRv.adapter = resizeModeAdapter
        resizeModeRv.layoutManager = LinearLayoutManager(resizeModeRv.context)
        resizeModeRv.setHasFixedSize(false)

        prevVideoBtn.setOnClickListener { presenter.previousEpisode() }
        alertBtn.setOnClickListener(ControllerClickListener(this, 7))
        nextVideoBtn.setOnClickListener { presenter.nextEpisode() }
        // The presenter gets the current position, or 0 when no player is active yet, and works
        // out the new position from it.
        rewindBtn.setOnClickListener { presenter.rewindPosition(currentPlayer?.currentPosition ?: 0L) }
        forwardBtn.setOnClickListener { presenter.forwardPosition(currentPlayer?.currentPosition ?: 0L) }
        castConnectedTv.setOnClickListener { castBtn.performClick() }
        playBtn.setOnClickListener { currentPlayer?.playWhenReady = true }
        pauseBtn.setOnClickListener { currentPlayer?.playWhenReady = false }
        qualityBtn.setOnClickListener { presenter.showStreamSelector() }
        episodesBtn.setOnClickListener { presenter.selectEpisodeFromSheet() }
        backBtn.setOnClickListener { activity!!.onBackPressed() }
        resizeBtn.setOnClickListener { presenter.showResizeHint() }
        playerView.setControllerVisibilityListener(controllerVisibilityListener)
        val movie = args.getSerializable(movie_key) as Movie
        val episodeKey = args.getString(episode_key) as String
        // Seasons come back as an array. filterIsInstance drops any non-Season entry, and a
        // missing key gives an empty list.
        val seasons =
            ((args.getSerializable(seasons_key) as Array<*>?)?.toList() ?: emptyList()).filterIsInstance<Season>()
        isTrailer = args.getBoolean(is_trailer_key)
        // Cast is set up with every view, as onDestroyView releases the cast player.
        val context = activity!!
        // Any exception from the Cast setup is printed and swallowed, so castPlayer stays null and
        // every cast branch below is skipped.
        kotlin.runCatching {
            CastButtonFactory.setUpMediaRouteButton(context, castBtn)
            castPlayer = CastPlayer(CastContext.getSharedInstance(context))
        }.onFailure { it.printStackTrace() }
        // Initialization waits for a view created in landscape. isFirstCreate limits it to one
        // call per controller instance, even as views are recreated.
        if (isLandscape && isFirstCreate) {
            isFirstCreate = false
            hideSystemUi()
            presenter.initialize(movie, seasons, episodeKey, isTrailer)
        }
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_PLAY_QUALITY -> {
                if (data != null) {
                    val selectedStream =
                        data.extras?.getSerializable("selected_quality") as StreamInfo?
                    playbackPosition = currentPlayer?.currentPosition ?: 0L
                    selectedStream?.let { presenter.playStream(it) }
                }
            }

            REQUEST_PLAY_EPISODE -> {
                if (data != null) {
                    releaseOverlay()
                    val key = data.extras?.getSerializable("episode_key_bundle") as Episode?
                    key?.let {
                        playbackPosition = 0
                        presenter.savePosition(currentPlayer?.currentPosition ?: 0L)
                        exoPlayer?.stop()
                        presenter.selectEpisode(it)
                    }
                }
            }

            REQUEST_REPLAY_STREAM -> {
                // Sent back by the offline error screen that showOfflineError opens.
                presenter.replayCurrentStream()
            }

            reportedError_key -> {
                router.let { r ->
                    val transaction = RouterTransaction.with(ReportedErrorController())
                    transaction.pushChangeHandler(VerticalChangeHandler())
                    transaction.popChangeHandler(VerticalChangeHandler())
                    r.pushController(transaction)
                }
            }

            REQUEST_RESET_PLAYER -> {
                // Sent back by the screen that showStreamsUnavailable opens.
                presenter.updateControls()
            }
        }
    }

    override fun setEpisodeTitle(subTitle: String) {
        subtitleTv.text = subTitle
    }

    override fun setTitle(title: String) {
        titleTv.text = title
    }

    override fun seekTo(position: Long) {
        // Both the stored position and the active player are updated, so this also moves a cast
        // session.
        playbackPosition = position
        currentPlayer?.seekTo(position)
    }

    override fun setStartPosition(position: Long) {
        // Unlike seekTo, only the local player is moved, even while casting.
        playbackPosition = position
        exoPlayer?.seekTo(playbackPosition)
    }

    override fun setLoading(loading: Boolean) {
        progressBar.visibility = if (!loading) View.GONE else View.VISIBLE
    }

    override fun setNextEnabled(enabled: Boolean) {
        // The icon swap and the enabled flag go together, because a disabled ImageButton keeps its
        // drawable.
        nextVideoBtn.setImageDrawable(
            ContextCompat.getDrawable(
                activity!!,
                when (enabled) {
                    true -> R.drawable.ic_icon_next_video
                    else -> R.drawable.ic_icon_next_video_disabled
                }
            )
        )
        nextVideoBtn.isEnabled = enabled
    }

    override fun playSource(
        dataSourceFactory: DataSource.Factory,
        currentStream: StreamInfo,
        adVast: String
    ) {
        val movie = args.getSerializable(movie_key) as Movie
        val title = presenter.currentEpisodeTitle
        // The listener is replaced on each load, so a cast session started later picks up the
        // stream and title playing now.
        castPlayer?.setSessionAvailabilityListener(CastSessionListener(movie, title, currentStream))
        reportStreamEvent("MOVIE_PLAYER_TRY_OPEN_STREAM")
        // When a cast session is already active, the stream is loaded on the remote player at
        // playbackPosition. For a non-serial movie the subtitle is empty.
        if (currentPlayer is CastPlayer) {
            val metadataBuilder = MediaMetadata.Builder()
            metadataBuilder.setTitle(movie.name)
            metadataBuilder.setSubtitle(if (!movie.serial) "" else title)
            val movieMetadata = metadataBuilder.build()
            val itemBuilder = MediaItem.Builder()
            itemBuilder.setMediaMetadata(movieMetadata)
            itemBuilder.setMimeType("video")
            itemBuilder.setUri(currentStream.url)
            castPlayer?.setMediaItem(itemBuilder.build(), playbackPosition)

        } else {
            // Ads are inserted locally, with AdsLoaderProvider supplying the loader and playerView
            // hosting the ad UI.
            val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
                .setLocalAdInsertionComponents(
                    AdsLoaderProvider(this),
                    playerView
                )
            if (exoPlayer == null) {
                exoPlayer = ExoPlayer.Builder(activity!!).build()
                exoPlayer?.addListener(exoPlayerListener)
                playerView.setPlayer(exoPlayer)
            }
            currentPlayer = exoPlayer
            val itemBuilder = MediaItem.Builder()
            itemBuilder.setUri(Uri.parse(currentStream.url))
            // An empty adVast means the item is loaded without an ads configuration.
            if (adVast.isNotEmpty()) {
                itemBuilder.setAdsConfiguration(MediaItem.AdsConfiguration.Builder(Uri.parse(adVast)).build())
            }
            // The media source is set first, then the player seeks to the saved position, prepares
            // and starts. This way a reused player drops its previous item and resumes at
            // playbackPosition.
            exoPlayer?.setMediaSource(mediaSourceFactory.createMediaSource(itemBuilder.build()))
            exoPlayer?.seekTo(playbackPosition)
            exoPlayer?.prepare()
            exoPlayer?.playWhenReady = true
        }
    }

    private fun reportStreamEvent(eventName: String) {
        // The method returns silently until the presenter has both a current stream and a movie.
        // Exceptions from reportEvent are printed and swallowed.
        val currentStream = presenter.currentStream ?: return
        val currentMovie = presenter.movie ?: return
        val params = presenter.yandexMetrics.buildPlayerParams(
            currentMovie,
            currentStream,
            presenter.currentEpisode.episode_key,
            isTrailer = presenter.isTrailer
        )
        AnalyticRequest(params)
        try {
            YandexMetrica.reportEvent(eventName, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setPreviousEnabled(enabled: Boolean) {
        prevVideoBtn.setImageDrawable(
            ContextCompat.getDrawable(
                activity!!,
                when (enabled) {
                    true -> R.drawable.ic_icon_prev_video
                    else -> R.drawable.ic_icon_prev_video_disabled
                }
            )
        )
        prevVideoBtn.isEnabled = enabled
    }

    /**
     * True only in landscape, for a non-trailer, before the end. For example, 120000 of 5400000 ms
     * gives true. With no local player, 30000 < 0 gives false, and an unknown duration
     * (C.TIME_UNSET, a negative value) also gives false.
     */
    private fun shouldResumeOnStart(): Boolean {
        return isLandscape && isTrailer.not() && ((exoPlayer?.currentPosition
            ?: 30000L) < (exoPlayer?.duration ?: 0L))
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        // Screen-on is cleared on detach and set again in onAttach.
        view.keepScreenOn = false
        if (shouldResumeOnStart()) {
            // The saved position is read from currentPlayer, which may be the cast player, while
            // the condition checks the local player.
            playbackPosition = currentPlayer?.currentPosition ?: 0L
            presenter.savePosition(playbackPosition)
        }
        // Only the local player is paused here.
        exoPlayer?.playWhenReady = false
    }

    override fun onDestroyView(view: View) {
        // The position must be saved before releasePlayers, which nulls both players.
        if (shouldResumeOnStart()) {
            presenter.savePosition(exoPlayer?.currentPosition ?: 0L)
        }
        releasePlayers()
        super.onDestroyView(view)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        view.keepScreenOn = true
        // In portrait, the method requests landscape and sets the flag. If the window is already
        // wider than tall, it only sets the flag and returns without restoring. In landscape, the
        // presenter is asked to restore the saved position.
        if (isLandscape.not()) {
            @Suppress("DEPRECATION")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics = activity?.windowManager?.currentWindowMetrics
                val height = metrics?.bounds?.height() ?: 0
                val width = metrics?.bounds?.width() ?: 0
                if (width > height) {
                    isLandscape = true
                    return
                }
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE

            } else {
                val display = activity?.windowManager?.defaultDisplay
                val height = display?.height ?: 0
                if ((display?.width ?: 0) > height) {
                    isLandscape = true
                    return
                }
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            }
            isLandscape = true
        } else {
            presenter.restorePosition()
        }
    }

    override fun onDestroy() {
        // Both calls are null-guarded, so repeating the release done in onDestroyView does
        // nothing.
        releaseOverlay()
        releasePlayers()
        resizeModeAdapter = null
        super.onDestroy()
    }

    override fun showEpisodeList() {
        episodesBtn.visibility = View.VISIBLE
    }

    override fun showStreamList(
        streams: ArrayList<StreamInfo>,
        currentStream: StreamInfo
    ) {
        // setRoot replaces any sheet content. The tag lets bottomSheetListener find and pop it,
        // and targetController lets the child deliver its result to onActivityResult.
        val controller = PlayerQualitiesController(currentStream, streams)
        controller.targetController = this
        val transaction = RouterTransaction.with(controller)
        transaction.tag("PlayerQualities")
        bottomSheetRouter.setRoot(transaction)
        // Expanding the sheet pauses playback through bottomSheetListener.
        bottomSheet.state = STATE_EXPANDED
    }

    override fun showResizeButton(currentResizeMode: ResizeMode, resizeModes: List<ResizeMode>) {
        // The adapter is null after onDestroy, so the list is then shown without new items.
        resizeModeAdapter?.let { adapter ->
            adapter.items = resizeModes
            adapter.currentMode = currentResizeMode
            adapter.notifyDataSetChanged()
        }
        resizeModeRv.visibility = View.VISIBLE
    }

    override fun hideResizeHint() {
        resizeModeRv.visibility = View.GONE
    }

    private val bottomSheetListener = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == STATE_HIDDEN) {
                (bottomSheetRouter.getControllerWithTag("PlayerQualities")
                    ?: bottomSheetRouter.getControllerWithTag("SeasonsController")
                    ?: bottomSheetRouter.getControllerWithTag("SettingsController"))
                    ?.let(bottomSheetRouter::popController)
                exoPlayer?.playWhenReady = true
                castPlayer?.playWhenReady = true
            }
            if (newState == STATE_EXPANDED) {
                exoPlayer?.playWhenReady = false
                castPlayer?.playWhenReady = false
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    private fun onControllerVisibilityChanged(visibility: Int) {
        // Immersive mode is reapplied on every toggle of the controls. When the controls hide, the
        // resize list and the bottom sheet close with them.
        hideSystemUi()
        if (visibility == View.GONE) {
            resizeModeRv.visibility = View.GONE
            bottomSheet.state = STATE_HIDDEN
        }
    }

    fun hideSystemUi() {
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.setDecorFitsSystemWindows(false)
            activity?.window?.insetsController?.also {
                it.hide(WindowInsets.Type.systemBars())
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            activity?.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    override fun setResizeMode(resizeMode: ResizeMode) {
        playerView.setResizeMode(resizeMode.resizeMode)
        resizeBtn.setIcon(ContextCompat.getDrawable(activity!!, resizeMode.iconResource))
    }

    override fun showMovieDetails(serial: Movie, currentEpisode: Episode, seasons: List<Season>) {
        // Episodes from all seasons are flattened to find the one to highlight. With seasons of 10
        // and 8 episodes, the third episode of season two gives index 12. An episode that is not
        // found gives -1, which is shown as 0.
        val allEpisodes = seasons.map(Season::episodes).flatten()
        val selectEpisodePosition = allEpisodes.indexOf(currentEpisode)
        val controller = PlayerSeasonsController(
            serial,
            seasons,
            currentEpisode.episode_key,
            if (selectEpisodePosition < 0) 0 else selectEpisodePosition
        )
        controller.targetController = this
        val transaction = RouterTransaction.with(controller)
        transaction.tag("SeasonsController")
        bottomSheetRouter.setRoot(transaction)
        bottomSheet.state = STATE_EXPANDED
    }

    /**
     * All player references are nulled, so the next playSource builds a fresh local player.
     */
    fun releasePlayers() {
        // The cast player is released before the local one. Nulling currentPlayer makes the play,
        // pause, rewind and forward buttons do nothing until the next load.
        castPlayer?.apply {
            release()
            removeListener(exoPlayerListener)
        }
        castPlayer = null
        exoPlayer?.apply {
            stop()
            removeListener(exoPlayerListener)
            release()
        }
        exoPlayer = null
        currentPlayer = null
    }

    override fun showErrorMessage(title: String, subTitle: String) {
        // The error screen goes onto the main router with 500 ms vertical transitions, above the
        // player.
        val controller = ConnectionErrorController(errorResult, title, subTitle)
        controller.targetController = this
        val transaction = RouterTransaction.with(controller)
        transaction.pushChangeHandler(VerticalChangeHandler(500L))
        transaction.popChangeHandler(VerticalChangeHandler(500L))
        router.pushController(transaction)
    }

    override fun showMovieInfo(movie: Movie, episodeKey: String, info: StreamInfo?) {
        val controller = ReportErrorPlayerController(movie, episodeKey, info)
        controller.targetController = this
        val transaction = RouterTransaction.with(controller)
        transaction.pushChangeHandler(VerticalChangeHandler(500L))
        transaction.popChangeHandler(VerticalChangeHandler(500L))
        router.pushController(transaction)
    }

    fun releaseOverlay() {
        overlayController?.let { c ->
            c.release()
            overlayController = null
            playerView.overlayFrameLayout?.removeAllViews()
        }
    }

    override fun hideBottomSheet() {
        bottomSheet.state = STATE_HIDDEN
    }

    override fun showOfflineError(title: String, subTitle: String) {
        // REQUEST_REPLAY_STREAM routes the screen's result to replayCurrentStream in
        // onActivityResult.
        val controller = ConnectionErrorController(REQUEST_REPLAY_STREAM, title, subTitle)
        controller.targetController = this
        val transaction = RouterTransaction.with(controller)
        transaction.pushChangeHandler(VerticalChangeHandler(500L))
        transaction.popChangeHandler(VerticalChangeHandler(500L))
        router.pushController(transaction)
    }

    override fun showStreamsUnavailable(title: String, subTitle: String) {
        // REQUEST_RESET_PLAYER routes the screen's result to updateControls in onActivityResult.
        val controller = ConnectionErrorController(REQUEST_RESET_PLAYER, title, subTitle)
        controller.targetController = this
        val transaction = RouterTransaction.with(controller)
        transaction.pushChangeHandler(VerticalChangeHandler(500L))
        transaction.popChangeHandler(VerticalChangeHandler(500L))
        router.pushController(transaction)
    }

    private val controllerVisibilityListener =
        StyledPlayerView.ControllerVisibilityListener { visibility -> onControllerVisibilityChanged(visibility) }
    /**
     * This is the player that the buttons, seekTo and cast handover act on. It is null until the
     * first playSource or cast session.
     */
    var currentPlayer: Player? = null
    var castPlayer: CastPlayer? = null
    /**
     * Kept on the controller rather than the view, so that presenter.initialize runs only once.
     */
    private var isFirstCreate: Boolean = true

    /**
     * Added only to the local player, when playSource first builds it.
     */
    private val exoPlayerListener = object : Player.Listener {

        // Playback states: 2 buffering, 3 ready, 4 ended
        override fun onPlaybackStateChanged(state: Int) {
            // The spinner is visible only while buffering.
            progressBar.visibility = if (state == 2) View.VISIBLE else View.GONE
            when (state) {
                4 -> {
                    // The ended episode's saved position is reset to 0 before advancing, so
                    // reopening it starts from the beginning.
                    exoPlayer?.stop()
                    presenter.savePosition(0L)
                    presenter.nextEpisode()
                }

                3 -> {
                    // Ready is reported on every transition into it, including after a rebuffer.
                    reportStreamEvent("MOVIE_PLAYER_RESULT_SUCCESS")
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // While casting, castPlayerListener drives the buttons instead, and screen-on is left
            // unchanged.
            if (currentPlayer == castPlayer) return
            this@PlayerController.view?.keepScreenOn = isPlaying
            playBtn.visibility = if (!isPlaying) View.VISIBLE else View.GONE
            pauseBtn.visibility = if (!isPlaying) View.GONE else View.VISIBLE
        }

        override fun onPlayerError(error: PlaybackException) {
            when (error.errorCode) {
                // network connection failed or timed out
                2001, 2002 -> {
                    // A non-zero position is kept so that a replay after the connection check
                    // resumes there. A position of 0 leaves the earlier value.
                    if ((exoPlayer?.currentPosition ?: 0L) > 0L) {
                        playbackPosition = exoPlayer?.currentPosition ?: 0L
                    }
                    presenter.checkConnection()
                }

                else -> presenter.selectNextAvailableStream()
            }
            // When the exception has no message, its code name is reported instead. Every error is
            // reported, whichever branch ran.
            val message: String = error.message ?: error.errorCodeName
            presenter.reportPlaybackError(message)
        }
    }

    /**
     * Added when a cast session becomes available and removed when it ends. Unlike the local
     * listener, it does not touch screen-on.
     */
    private val castPlayerListener = object : Player.Listener {

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            playBtn.visibility = if (!isPlaying) View.VISIBLE else View.GONE
            pauseBtn.visibility = if (!isPlaying) View.GONE else View.VISIBLE
        }
    }

    /**
     * Built by playSource with the stream playing at that moment, so a handover carries the same
     * stream and title.
     */
    inner class CastSessionListener(
        private val movie: Movie,
        private val episodeName: String,
        private val stream: StreamInfo
    ) : SessionAvailabilityListener {
        override fun onCastSessionAvailable() {
            // The position is read before the local player stops. For example, local playback at
            // 95000 ms makes the cast item start at 95000 ms. The local variable shadows the
            // field.
            val playbackPosition = currentPlayer?.currentPosition ?: 0L
            castPlayer?.addListener(castPlayerListener)
            exoPlayer?.stop()
            currentPlayer = castPlayer
            playerView.setPlayer(castPlayer)
            val metadataBuilder = MediaMetadata.Builder()
            metadataBuilder.setTitle(movie.name)
            metadataBuilder.setSubtitle(if (!movie.serial) "" else episodeName)
            val movieMetadata = metadataBuilder.build()
            val itemBuilder = MediaItem.Builder()
            itemBuilder.setMediaMetadata(movieMetadata)
            itemBuilder.setMimeType("video")
            itemBuilder.setUri(stream.url)
            castPlayer?.setMediaItem(itemBuilder.build(), playbackPosition)
            castConnectedTv.visibility = View.VISIBLE
        }

        override fun onCastSessionUnavailable() {
            castConnectedTv.visibility = View.GONE
            // The cast position is captured before the switch and applied to the local player
            // after the presenter is asked to replay the current stream.
            val playbackPosition = currentPlayer?.currentPosition ?: 0L
            currentPlayer = exoPlayer
            castPlayer?.removeListener(castPlayerListener)
            castPlayer?.stop()
            playerView.setPlayer(exoPlayer)
            presenter.replayCurrentStream()
            exoPlayer?.seekTo(playbackPosition)
        }
    }

    companion object {
        private const val movie_key = "movie_key"
        private const val episode_key = "episode_key"
        private const val seasons_key = "seasons"
        private const val is_trailer_key = "is_trailer"

        /**
         * Request codes must stay distinct, because onActivityResult dispatches on them.
         */
        private const val REQUEST_PLAY_QUALITY = 23532
        private const val REQUEST_PLAY_EPISODE = 38579
        private const val REQUEST_REPLAY_STREAM = 76846
        private const val reportedError_key = 88585
        private const val REQUEST_RESET_PLAYER = 747663
        private const val errorResult = 474774

        /**
         * Seasons are stored as an array, and onCreateView reads them back through Array<*>.
         */
        private fun createArgs(
            movie: Movie,
            episodeKey: String,
            seasons: List<Season>,
            isTrailer: Boolean
        ): Bundle {
            return Bundle().apply {
                putSerializable(movie_key, movie)
                putString(episode_key, episodeKey)
                // The list is stored as an array, which is serializable.
                putSerializable(seasons_key, seasons.toTypedArray())
                putBoolean(is_trailer_key, isTrailer)
            }
        }
    }

    /** Whether the resize-mode list is on screen (the resize button toggles it). */
    val isResizeListShown: Boolean get() = resizeModeRv.visibility == View.VISIBLE

    /** Opens the cast route dialog, as a tap on the cast button does. */
    fun clickCastButton() = castBtn.callOnClick()
}
