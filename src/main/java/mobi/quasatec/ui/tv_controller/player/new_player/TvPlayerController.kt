/*
 * Runs a TV player screen that plays a movie or episode with ExoPlayer, hands playback to a Cast
 * receiver when a session appears, and shows the seasons, quality and feedback screens in a bottom
 * sheet through a child router. The constructor packs the movie, episode key, seasons and trailer
 * flag into args; onCreateView binds every view, reads those args back and starts the presenter.
 * The presenter then drives the screen by calling the view methods, chiefly playSource,
 * setStartPosition and the show* methods. activePlayer points at whichever player is playing, and
 * the play, pause and seek buttons act on it. savePosition carries the playback position across
 * stream changes, detach and cast hand-offs, and playSource uses it as the start point.
 */
package mobi.quasatec.ui.tv_controller.player.new_player

import app.ui.actions.ReportedErrorController
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.RecyclerView
import app.mvp2.BaseMvpController
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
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
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import app.tv.controller.ConnectionErrorFragment
import app.analytics.hideSystemBars
import mobi.quasatec.Application
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.ResizeMode
import mobi.quasatec.data.model.Season
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.player.new_player.PlayerPresenter
import mobi.quasatec.ui.recycler.layoutmanagers.TvLinearLayoutManager
import mobi.quasatec.ui.tv_controller.feedback.TvFeedbackController
import mobi.quasatec.ui.tv_controller.player.TvPlayerSeasonsController
import moxy.presenter.InjectPresenter
import player.AdsLoaderFactory
import player.QualityFragment
import prinelor.ResizeModeAdapter

class TvPlayerController : BaseMvpController, PlayerPresenter.PlayerView2 {

    companion object {

        /**
         * Bundle keys for the constructor arguments. onCreateView reads them back, and playSource
         * reads MOVIE_KEY again.
         */
        private const val SEASONS_KEY = "seasons"
        private const val MOVIE_KEY = "movie_key"
        private const val EPISODE_KEY = "episode_key"
        private const val IS_TRAILER_KEY = "is_trailer"

        /**
         * Each request code is matched in onActivityResult. The codes must stay distinct so that results from
         * the seasons, quality, feedback and error screens are not mixed up.
         */
        private const val REQUEST_CODE_PLAYBACK_ERROR = 38572
        private const val REQUEST_CODE_SEASONS_EPISODE_SELECTED = 38579
        private const val REQUEST_CODE_ERROR_REPORTED = 88585
        private const val REQUEST_QUALITY_SELECTED = 214421
        private const val REQUEST_STREAM_ERROR_FEEDBACK = 239879
        /**
         * onActivityResult has no branch for this code, so a result with it only makes the
         * controls focusable again.
         */
        private const val REQUEST_CODE_CONNECTION_ERROR = 876489
    }

    /**
     * Stores every argument in the controller's args Bundle, so onCreateView and playSource read
     * the values from args and not from fields.
     */
    constructor(movie: Movie, episodeKey: String, seasons: List<Season>, isTrailer: Boolean) : super(
        Bundle().apply {
            putSerializable(MOVIE_KEY, movie)
            putString(EPISODE_KEY, episodeKey)
            // The list is stored as an array and rebuilt in onCreateView. There a missing array becomes an
            // empty list, and elements that are not Season are dropped.
            putSerializable(SEASONS_KEY, seasons.toTypedArray())
            putBoolean(IS_TRAILER_KEY, isTrailer)
        }
    )

    constructor() : super()

    /**
     * The Moxy binder in TvPlayerController$$PresentersBinder assigns this field through its
     * "presenter" binding, and injectDependencies also assigns it from the application component.
     */
    @InjectPresenter
    lateinit var presenter: PlayerPresenter

    lateinit var playerView: StyledPlayerView
    lateinit var nextVideoBtn: ImageButton
    lateinit var prevVideoBtn: ImageButton
    lateinit var forwardBtn: ImageButton
    lateinit var rewindBtn: ImageButton
    lateinit var playBtn: ImageButton
    lateinit var pauseBtn: ImageButton
    lateinit var playbackProgress: DefaultTimeBar
    lateinit var episodesBtn: MaterialButton
    lateinit var qualityBtn: MaterialButton
    lateinit var resizeBtn: MaterialButton
    lateinit var progressBar: ProgressBar
    lateinit var containerBottomSheet: LinearLayout

    lateinit var backBtn: ImageButton
    lateinit var titleTv: TextView
    lateinit var subtitleTv: TextView

    lateinit var castBtn: MediaRouteButton

    lateinit var castConnectedTv: TextView

    lateinit var reportErrorButton: MaterialButton


    lateinit var resizeModeRv: RecyclerView


    /**
     * Created in onCreateView. Its callback applies the chosen mode through setResizeMode.
     */
    var resizeModeAdapter: ResizeModeAdapter? = null
    lateinit var bottomSheet: BottomSheetBehavior<LinearLayout>

    lateinit var bottomSheetRouter: Router

    /**
     * The local ExoPlayer. playSource builds it the first time a stream plays locally and reuses
     * it after that; releasePlayers releases it and sets it to null.
     */
    var player: ExoPlayer? = null
    /**
     * Position in milliseconds. seekTo, setStartPosition, the quality result, onDetach and network
     * errors write it, and playSource reads it as the start point on both the local and the cast
     * path.
     */
    var savePosition = 0L
    /**
     * clearOverlay releases this and sets it to null.
     */
    var overlayController: ImaAdsLoader? = null

    /**
     * Built again on every onCreateView when CastContext is available. It stays null when that
     * setup throws, and also after releasePlayers.
     */
    var castPlayer: CastPlayer? = null
    /**
     * The player that the buttons, the listeners and position reads use. playSource sets it to
     * player, the cast session listener switches it between castPlayer and player, and
     * releasePlayers sets it to null.
     */
    var activePlayer: Player? = null

    /**
     * True until cast setup and presenter initialization run on the first view creation.
     */
    private var castInitPending: Boolean = true


    /**
     * keepScreenOn is set on attach and cleared in onDetach. While attached, playerListener
     * also follows the playing state. restorePosition runs on every attach, not only the first.
     */
    final override fun onAttach(view: View) {
        super.onAttach(view)
        view.keepScreenOn = true
        presenter.restorePosition()
    }

    /**
     * Called when the StyledPlayerView controls appear or disappear.
     */
    private val playerViewListener = StyledPlayerView.ControllerVisibilityListener { visibility ->
        handleBottomSheetAction(visibility)
    }

    /**
     * System bars are hidden again on every visibility change. When the controls appear, focus
     * goes to whichever of play or pause is showing, so the D-pad starts on a usable button. When
     * they disappear, the resize list is closed and the sheet is hidden, which makes
     * bottomSheetCallback pop its screen and resume playback.
     */
    private fun handleBottomSheetAction(visibility: Int) {
        activity?.hideSystemBars()
        when (visibility) {
            View.VISIBLE -> {
                if (playBtn.getVisibility() == View.VISIBLE) {
                    playBtn.requestFocus()
                } else {
                    pauseBtn.requestFocus()
                }
            }
            View.GONE -> {
                resizeModeRv.setVisibility(View.GONE)
                bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }


    /**
     * The position is stored even when there is no active player, so a later playSource still
     * starts from it.
     */
    override fun seekTo(position: Long) {
        savePosition = position
        activePlayer?.seekTo(position)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(mobi.quasatec.lite.R.layout.view_tv_controller_player, container, false)

        titleTv = view.findViewById(mobi.quasatec.lite.R.id.title_tv)
        subtitleTv = view.findViewById(mobi.quasatec.lite.R.id.subtitle_tv)
        playerView = view.findViewById(mobi.quasatec.lite.R.id.view_player)
        nextVideoBtn = view.findViewById(mobi.quasatec.lite.R.id.exo_next_video)
        prevVideoBtn = view.findViewById(mobi.quasatec.lite.R.id.exo_prev_video)
        forwardBtn = view.findViewById(mobi.quasatec.lite.R.id.exo_ffwd)
        rewindBtn = view.findViewById(mobi.quasatec.lite.R.id.exo_rew)
        playbackProgress = view.findViewById(mobi.quasatec.lite.R.id.exo_progress)
        episodesBtn = view.findViewById(mobi.quasatec.lite.R.id.episodeListButton)
        containerBottomSheet = view.findViewById(mobi.quasatec.lite.R.id.bottom_sheet)
        qualityBtn = view.findViewById(mobi.quasatec.lite.R.id.qualityButton)
        bottomSheet = BottomSheetBehavior.from(containerBottomSheet)
        bottomSheet.addBottomSheetCallback(bottomSheetCallback)
        progressBar = view.findViewById(mobi.quasatec.lite.R.id.progress_bar)
        resizeBtn = view.findViewById(mobi.quasatec.lite.R.id.resizeButton)
        backBtn = view.findViewById(mobi.quasatec.lite.R.id.back_btn)
        playBtn = view.findViewById(mobi.quasatec.lite.R.id.exo_play)
        pauseBtn = view.findViewById(mobi.quasatec.lite.R.id.exo_pause)

        reportErrorButton = view.findViewById(mobi.quasatec.lite.R.id.reportErrorButton)
        castBtn = view.findViewById(mobi.quasatec.lite.R.id.cast_btn)
        castConnectedTv = view.findViewById(mobi.quasatec.lite.R.id.cast_connected_tv)
        // The cast button is visible and focusable only in touch mode. With D-pad navigation it is
        // gone and focus cannot reach it.
        castBtn.visibility = if (view.isInTouchMode) View.VISIBLE else View.GONE
        castBtn.isFocusable = view.isInTouchMode

        resizeModeRv = view.findViewById(mobi.quasatec.lite.R.id.playerResizeModeList)
        // Child router for the bottom sheet container. The true flag makes Conductor create it
        // when no router with this tag exists yet.
        bottomSheetRouter =
            getChildRouter(view.findViewById(mobi.quasatec.lite.R.id.containerSheet), "tagBottomSheetRouter", true)!!

        // The sheet starts hidden, and only the show* methods expand it.
        bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
        resizeModeAdapter = ResizeModeAdapter { resizeMode ->
            setResizeMode(resizeMode)
        }
        resizeModeRv.adapter = resizeModeAdapter
        resizeModeRv.layoutManager = TvLinearLayoutManager(resizeModeRv.context, RecyclerView.VERTICAL)
        resizeModeRv.setHasFixedSize(false)
        prevVideoBtn.setOnClickListener { presenter.previousEpisode() }
        reportErrorButton.setOnClickListener { presenter.showPlayerInfo() }
        nextVideoBtn.setOnClickListener { presenter.nextEpisode() }
        // Seeking goes through activePlayer, so the same buttons work for the local and the cast
        // player.
        forwardBtn.setOnClickListener { activePlayer?.seekForward() }
        rewindBtn.setOnClickListener { activePlayer?.seekBack() }
        castConnectedTv.setOnClickListener { }
        playBtn.setOnClickListener {
            activePlayer?.playWhenReady = true
        }
        pauseBtn.setOnClickListener {
            activePlayer?.playWhenReady = false
        }
        qualityBtn.setOnClickListener { presenter.showStreamSelector() }
        episodesBtn.setOnClickListener { presenter.selectEpisodeFromSheet() }
        backBtn.setOnClickListener { activity?.onBackPressed() }
        resizeBtn.setOnClickListener { presenter.showResizeHint() }
        playerView.setControllerVisibilityListener(playerViewListener)
        // Giving focus to the time bar brings the controls up, so the bar stays on screen while
        // the user seeks with the D-pad.
        playbackProgress.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                playerView.showController()
            }
        }


        // The casts throw if the movie or episode key is missing from args.
        val movie = args.getSerializable(MOVIE_KEY) as Movie
        val episodeKey = args.getString(EPISODE_KEY) as String
        // For example, an array of two Season objects becomes a two-element list, and a missing
        // array becomes an empty list.
        val seasons = ((args.getSerializable(SEASONS_KEY) as Array<*>?)
            ?.toList()
            ?: emptyList())
            .filterIsInstance<Season>()
        val isTrailer = args.getBoolean(IS_TRAILER_KEY)
        // onCreateView runs again each time the view is recreated. Cast setup runs with every view,
        // and the flag keeps presenter.initialize to one run per controller.
        val activity = activity!!
        // Any Throwable from cast setup, for example a device without the Cast framework, is
        // printed and ignored. castPlayer then keeps its current value, which is null after
        // releasePlayers, and playback stays local.
        try {
            CastButtonFactory.setUpMediaRouteButton(activity, castBtn)
            val castContext = CastContext.getSharedInstance(activity)
            this@TvPlayerController.castPlayer = CastPlayer(castContext)
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }
        if (castInitPending) {
            castInitPending = false
            activity.hideSystemBars()
            presenter.initialize(movie, seasons, episodeKey, isTrailer)
        }
        return view
    }

    /**
     * Takes one of two paths. When casting, it loads the stream on the receiver at savePosition
     * and returns without touching ExoPlayer. Otherwise it creates the ExoPlayer if needed and
     * plays the stream with optional VAST ads.
     */
    override fun playSource(dataSourceFactory: DataSource.Factory, currentStream: StreamInfo, adVast: String) {
        val movie = args.getSerializable(MOVIE_KEY) as Movie
        val episodeName = presenter.currentEpisodeTitle
        val listener = CastSessionListener(movie, episodeName, currentStream)
        // A new listener is installed on each call. A cast session that starts later therefore
        // casts the stream passed here, not an earlier one.
        castPlayer?.setSessionAvailabilityListener(listener)
        if (activePlayer is CastPlayer) {
            val metadata = MediaMetadata.Builder().apply {
                setTitle(movie.name)
                setSubtitle(if (movie.serial) episodeName else "")
            }.build()
            val mediaItem = MediaItem.Builder()
                .apply {
                    setMediaMetadata(metadata)
                    setMimeType("video")
                    setUri(currentStream.url)
                }.build()
            Log.d("currentStream", "currentStream.url = " + currentStream.url)
            castPlayer?.setMediaItem(mediaItem, savePosition)
            return
        }
        // Ads are inserted locally, and playerView serves as the view that shows the ad UI.
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
            .setLocalAdInsertionComponents(AdsLoaderFactory(this, 1), playerView)
        // The player is built and given playerListener only once. releasePlayers removes that same
        // listener.
        if (player == null) {
            player = ExoPlayer.Builder(activity!!).build().apply {
                addListener(playerListener)
            }
            playerView.player = player
        }
        activePlayer = player
        val mediaItem = MediaItem.Builder()
            .apply {
                setUri(Uri.parse(currentStream.url))
                // An empty adVast means the media item gets no ad configuration.
                if (adVast.isNotEmpty()) {
                    val adTagUri = Uri.parse(adVast)
                    setAdsConfiguration(MediaItem.AdsConfiguration.Builder(adTagUri).build())
                }
            }.build()
        val source = mediaSourceFactory.createMediaSource(mediaItem)
        // The source is set, seeked and then prepared. With savePosition = 125000, playback begins
        // at 2:05 and not at zero.
        player?.setMediaSource(source)
        player?.seekTo(savePosition)
        player?.prepare()
        player?.playWhenReady = true
    }

    /**
     * A disabled button is also made unfocusable, so D-pad navigation skips it. setNextEnabled
     * does the same for the next button.
     */
    override fun setPreviousEnabled(enabled: Boolean) {
        val context = activity!!
        val drawableId = if (enabled) {
            R.drawable.ic_icon_prev_video
        } else {
            R.drawable.ic_icon_prev_video_disabled
        }
        prevVideoBtn.setImageDrawable(ContextCompat.getDrawable(context, drawableId))
        prevVideoBtn.isFocusable = enabled
        prevVideoBtn.isEnabled = enabled
    }

    override fun setNextEnabled(enabled: Boolean) {
        val context = activity!!
        val drawableId = if (enabled) {
            R.drawable.ic_icon_next_video
        } else {
            R.drawable.ic_icon_next_video_disabled
        }
        nextVideoBtn.setImageDrawable(ContextCompat.getDrawable(context, drawableId))
        nextVideoBtn.isFocusable = enabled
        nextVideoBtn.isEnabled = enabled
    }

    /**
     * The whole list is replaced, so the adapter is told that everything changed. The list is
     * shown right away.
     */
    override fun showResizeButton(currentResizeMode: ResizeMode, resizeModes: List<ResizeMode>) {
        resizeModeAdapter?.apply {
            modes = resizeModes
            selectedMode = currentResizeMode
            notifyDataSetChanged()
        }
        resizeModeRv.setVisibility(View.VISIBLE)
    }

    override fun showEpisodeList() {
        episodesBtn.setVisibility(View.VISIBLE)
    }

    override fun injectDependencies() {
        presenter = Application.getComponent().providePlayerPresenter()
    }

    /**
     * Focus is restored for every request code first, because each show* method turned it off
     * before opening its screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
        this@TvPlayerController.setControlsFocusable(true)
        when (requestCode) {

            // Closing the playback error screen also closes the player.
            REQUEST_CODE_PLAYBACK_ERROR -> router.popCurrentController()

            // The overlay is cleared, and the ExoPlayer position is saved before the presenter
            // switches episodes. The sheet is hidden even when no intent comes back.
            REQUEST_CODE_SEASONS_EPISODE_SELECTED -> {
                hideBottomSheet()
                episodesBtn.requestFocus()
                if (resultIntent != null) {
                    clearOverlay()
                    val selectedEpisode = resultIntent.extras
                        ?.getSerializable("SELECTED_EPISODE_KEY_BUNDLE") as? Episode

                    selectedEpisode?.let {
                        Log.d("getposition", "REQUEST_CODE_SEASONS_EPISODE_SELECTED, savePosition=$savePosition")
                        presenter.savePosition(player?.currentPosition ?: 0L)
                        presenter.selectEpisode(it)
                    }
                }
            }

            REQUEST_CODE_ERROR_REPORTED -> router.pushController(
                RouterTransaction.with(ReportedErrorController()).apply {
                    pushChangeHandler(FadeChangeHandler())
                    popChangeHandler(FadeChangeHandler())
                }
            )

            REQUEST_QUALITY_SELECTED -> {
                hideBottomSheet()
                qualityBtn.requestFocus()
                if (resultIntent != null) {
                    val selectedStream =
                        resultIntent.extras?.getSerializable("SELECTED_QUALITY_BUNDLE") as? StreamInfo
                    // The position is read from activePlayer, so a later playSource starts the new
                    // quality at the same point. For example, a switch at 600000 ms resumes at
                    // 10:00.
                    savePosition = activePlayer?.currentPosition ?: 0L

                    selectedStream?.let {
                        presenter.playStream(it)
                    }
                }
            }

            REQUEST_STREAM_ERROR_FEEDBACK -> {
                hideBottomSheet()
                reportErrorButton.requestFocus()
            }
        }
    }

    /**
     * The position is saved only when isPlaybackIncomplete is true, so a finished video is not
     * saved at its end. Only the local player is paused here.
     */
    override fun onDetach(view: View) {
        super.onDetach(view)
        view.keepScreenOn = false
        if (isPlaybackIncomplete) {
            savePosition = activePlayer?.currentPosition ?: 0L
            Log.d("getposition", "onDetach, savePosition=$savePosition")
            presenter.savePosition(savePosition)
        }
        player?.playWhenReady = false
    }

    override fun onDestroy() {
        // The overlay is cleared before the players are released, and both happen before
        // super.onDestroy().
        clearOverlay()
        releasePlayers()
        super.onDestroy()
    }


    /**
     * Both players are released with the view. The next onCreateView builds a new CastPlayer, and
     * the next playSource builds a new ExoPlayer.
     */
    override fun onDestroyView(view: View) {
        if (isPlaybackIncomplete) {
            Log.d("getposition", "onDetach, savePosition=$savePosition")
            presenter.savePosition(player?.currentPosition ?: 0L)
        }
        releasePlayers()
        super.onDestroyView(view)
    }

    override fun setLoading(isLoading: Boolean) {
        progressBar.setVisibility(if (isLoading) View.VISIBLE else View.GONE)
    }

    override fun setTitle(title: String) {
        titleTv.setText(title)
    }

    override fun setEpisodeTitle(subTitle: String) {
        subtitleTv.setText(subTitle)
    }

    /**
     * When the controller has no resources, the label becomes null. The icon still needs an
     * attached activity.
     */
    override fun setResizeMode(resizeMode: ResizeMode) {
        playerView.setResizeMode(resizeMode.resizeMode)
        var resources = resources
        resizeBtn.setText(resources?.getText(resizeMode.modeTitle))
        val context = activity!!
        resizeBtn.setIcon(ContextCompat.getDrawable(context, resizeMode.iconResource))
    }

    override fun hideResizeHint() {
        resizeModeRv.setVisibility(View.GONE)
        resizeBtn.requestFocus()
    }

    /**
     * The value is stored for a later playSource and also applied at once when a player exists.
     */
    override fun setStartPosition(startPosition: Long) {
        Log.d("getposition", "providePosition: $startPosition")
        savePosition = startPosition
        player?.seekTo(startPosition)
    }

    /**
     * Controls lose focus so the D-pad stays inside the sheet. Because of targetController, the
     * sheet's result arrives in onActivityResult. Expanding the sheet pauses playback through
     * bottomSheetCallback.
     */
    override fun showMovieInfo(movie: Movie, seasonKey: String, currentStream: StreamInfo?) {
        setControlsFocusable(false)

        val controller = TvFeedbackController(movie, currentStream, seasonKey)
        controller.targetController = this
        this.bottomSheetRouter.setRoot(
            RouterTransaction.with(controller).apply { tag("SettingsController") }
        )
        this.bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Works like showMovieInfo, with the seasons list rooted under the "SeasonsController" tag.
     */
    override fun showMovieDetails(serial: Movie, currentEpisode: Episode, seasons: List<Season>) {
        setControlsFocusable(false)
        val fragment = TvPlayerSeasonsController(serial, seasons, currentEpisode.episode_key)
        fragment.targetController = this
        bottomSheetRouter.setRoot(RouterTransaction.with(fragment).apply { tag("SeasonsController") })
        bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
    }


    /**
     * Works like showMovieInfo, with the quality list rooted under the "PlayerQualities" tag.
     */
    override fun showStreamList(streams: ArrayList<StreamInfo>, currentStream: StreamInfo) {
        setControlsFocusable(false)
        val fragment = QualityFragment(streams, currentStream)
        fragment.targetController = this
        bottomSheetRouter.setRoot(RouterTransaction.with(fragment).apply { tag("PlayerQualities") })
        bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun hideBottomSheet() {
        bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Pushes a full-screen error that fades in over 1000 ms. Its result uses
     * REQUEST_CODE_PLAYBACK_ERROR, so closing it also pops the player. showErrorMessage builds the
     * same screen.
     */
    override fun showStreamsUnavailable(title: String, subTitle: String) {
        router.let { router ->
            val controller = ConnectionErrorFragment(
                REQUEST_CODE_PLAYBACK_ERROR,
                resources?.getString(R.string.playback_error),
                resources?.getString(R.string.come_back),
                title,
                subTitle
            )
            controller.targetController = this

            router.pushController(
                RouterTransaction.with(controller).apply {
                    pushChangeHandler(FadeChangeHandler(1000L))
                    popChangeHandler(FadeChangeHandler())
                }
            )
        }

    }

    override fun showErrorMessage(title: String, subTitle: String) {
        router.let { router ->
            val controller = ConnectionErrorFragment(
                REQUEST_CODE_PLAYBACK_ERROR,
                resources?.getString(R.string.playback_error),
                resources?.getString(R.string.come_back),
                title,
                subTitle
            )
            controller.targetController = this

            router.pushController(
                RouterTransaction.with(controller).apply {
                    pushChangeHandler(FadeChangeHandler(1000L))
                    popChangeHandler(FadeChangeHandler())
                }
            )

        }
    }

    /**
     * Uses the connection error texts and REQUEST_CODE_CONNECTION_ERROR.
     */
    override fun showOfflineError(title: String, subTitle: String) {
        router.let { router ->
            val controller = ConnectionErrorFragment(
                REQUEST_CODE_CONNECTION_ERROR,
                resources?.getString(R.string.connection_error_description),
                resources?.getString(R.string.try_to_connect),
                title,
                subTitle
            )
            controller.targetController = this

            router.pushController(
                RouterTransaction.with(controller).apply {
                    pushChangeHandler(FadeChangeHandler(1000L))
                    popChangeHandler(FadeChangeHandler())
                }
            )

        }
    }

    private val playerListener: Player.Listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // 2 is the buffering state, 4 the ended state
            progressBar.setVisibility(if (playbackState == 2) View.VISIBLE else View.GONE)
            if (playbackState == 4) {
                Log.d("getposition", "onPlaybackStateChanged, savePosition=$savePosition")
                // The saved position is reset to 0 before moving on, so a finished episode
                // restarts from the beginning next time.
                presenter.savePosition(0)
                presenter.nextEpisode()
            }
        }

        // Skipped while casting, so castPlayerListener alone drives the play and pause buttons.
        // Otherwise the screen stays on only while video plays.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (activePlayer != castPlayer) {
                view?.keepScreenOn = isPlaying
                playBtn.setVisibility(if (isPlaying) View.GONE else View.VISIBLE)
                pauseBtn.setVisibility(if (isPlaying) View.VISIBLE else View.GONE)
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            when (error.errorCode) {
                // network connection failures
                2001, 2002 -> {
                    // Only a position above zero replaces savePosition. A failure at position 0
                    // keeps the earlier saved value.
                    if ((player?.currentPosition ?: 0L) > 0L) {
                        savePosition = player?.currentPosition ?: 0L
                    }
                    presenter.checkConnection()
                }
                else -> {
                    presenter.selectNextAvailableStream()
                }
            }
            // Every error is reported, whatever branch handled it. When there is no message,
            // the error code name is used.
            presenter.reportPlaybackError(error.message ?: error.errorCodeName)
        }

    }
    /**
     * Added when a cast session starts and removed when it ends. It changes only the buttons, not
     * keepScreenOn.
     */
    private val castPlayerListener: Player.Listener = object : Player.Listener {

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            playBtn.setVisibility(if (isPlaying) View.GONE else View.VISIBLE)
            pauseBtn.setVisibility(if (isPlaying) View.VISIBLE else View.GONE)
        }

    }

    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(view: View, slideOffset: Float) {}

            override fun onStateChanged(view: View, i: Int) {

                // When the sheet hides, at most one screen is popped. The quality screen is
                // checked first, then seasons, then settings. Both players then resume.
                if (i == BottomSheetBehavior.STATE_HIDDEN) {
                    val qualitiesRouter = bottomSheetRouter.getControllerWithTag("PlayerQualities")
                    qualitiesRouter?.let {
                        bottomSheetRouter.popController(qualitiesRouter)
                    } ?: run {
                        val seasonRouter = bottomSheetRouter.getControllerWithTag("SeasonsController")
                        seasonRouter?.let {
                            bottomSheetRouter.popController(seasonRouter)
                        } ?: run {
                            val settingsRouter = bottomSheetRouter.getControllerWithTag("SettingsController")
                            settingsRouter?.let {
                                bottomSheetRouter.popController(settingsRouter)
                            }
                        }
                    }

                    player?.playWhenReady = true
                    castPlayer?.playWhenReady = true
                }
                // An expanded sheet pauses both players. Hiding it resumes them.
                if (i == BottomSheetBehavior.STATE_EXPANDED) {
                    player?.playWhenReady = false
                    castPlayer?.playWhenReady = false
                }
            }
        }

    /**
     * With no player the check is 30000 < 0, which is false. For a position of 10000 and a
     * duration of 60000 it is true. An unknown duration is negative in ExoPlayer, so the result is
     * false.
     */
    val isPlaybackIncomplete get() = (player?.currentPosition ?: 30000L) < (player?.duration ?: 0L)


    /**
     * The show* methods call this with false, and onActivityResult calls it with true when a result comes back.
     */
    fun setControlsFocusable(focusable: Boolean) {
        qualityBtn.setFocusable(focusable)
        episodesBtn.setFocusable(focusable)
        resizeBtn.setFocusable(focusable)
        backBtn.setFocusable(focusable)
        reportErrorButton.setFocusable(focusable)
        castBtn.setFocusable(focusable)
    }

    /**
     * Clears both players and activePlayer, so the next playSource builds a new ExoPlayer.
     */
    private fun releasePlayers() {
        castPlayer?.release()
        castPlayer?.removeListener(playerListener)
        castPlayer = null
        player?.apply {
            stop()
            removeListener(playerListener)
            release()
        }
        player = null
        activePlayer = null
    }

    /**
     * Does nothing when there is no overlay. Otherwise it releases the overlay and empties
     * playerView's overlay frame.
     */
    private fun clearOverlay() {
        overlayController?.let { overlay ->
            overlay.release()
            overlayController = null
            playerView.overlayFrameLayout?.removeAllViews()
        }

    }

    /**
     * Carries the movie, episode name and stream from the playSource call that created it, and
     * moves playback between the local player and the receiver.
     */
    inner class CastSessionListener(
        private val movie: Movie,
        private val episodeName: String,
        private val stream: StreamInfo
    ) : SessionAvailabilityListener {
        override fun onCastSessionAvailable() {
            // The position is read before activePlayer changes, so the receiver starts where local
            // playback was. For example, 300000 ms resumes at 5:00.
            val startPositionMs = activePlayer?.currentPosition ?: 0L
            castPlayer?.addListener(castPlayerListener)
            // The local player is stopped so that only the receiver plays.
            player?.stop()
            activePlayer = castPlayer
            playerView.player = castPlayer
            val metadata = MediaMetadata.Builder().apply {
                setTitle(movie.name)
                setSubtitle(if (movie.serial) episodeName else "")
            }.build()
            val mediaItem = MediaItem.Builder()
                .apply {
                    setMediaMetadata(metadata)
                    setMimeType("video")
                    setUri(stream.url)
                }.build()
            castPlayer?.setMediaItem(mediaItem, startPositionMs)
            castConnectedTv.setVisibility(View.VISIBLE)
        }

        override fun onCastSessionUnavailable() {
            castConnectedTv.setVisibility(View.GONE)
            // The position is read from the cast player before switching back. The seek runs after
            // replayCurrentStream, so the point the receiver had reached is applied last.
            val startPositionMs = activePlayer?.currentPosition ?: 0L
            activePlayer = player
            castPlayer?.removeListener(castPlayerListener)
            castPlayer?.stop()
            playerView.player = player
            presenter.replayCurrentStream()
            player?.seekTo(startPositionMs)
        }

    }


}
