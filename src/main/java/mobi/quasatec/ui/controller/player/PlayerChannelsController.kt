/*
 * Plays a list of TV channels full screen in landscape, with back, previous, next and fullscreen
 * buttons. The constructor stores the chosen channel and the list in args. onCreateView reads them
 * back, wires the buttons and, once orientationSet is true, builds an ExoPlayer with IMA ad
 * support and hands the list and start index to the presenter through preparePlayer. Playback of a
 * stream begins when showChannel receives its URL. orientationSet is shared by onAttach,
 * onCreateView and onDestroyView and gates player setup; the player is released when the view is
 * destroyed, and the activity goes back to portrait in onDestroy.
 */
package mobi.quasatec.ui.controller.player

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
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import java.util.Collections
import javax.inject.Inject
import app.mvp2.BaseMvpController
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import app.core.AppHelper
import app.player.listeners2.PlayerAdsLoaderProvider
import app.player.listeners2.PlayerChannelsEventListener
import app.player.listeners2.PlayerChannelsStateListener
import mobi.quasatec.Application
import mobi.quasatec.data.model.Channel
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.player.PlayerChannelsPresenter
import moxy.presenter.InjectPresenter

class PlayerChannelsController: BaseMvpController, PlayerChannelsPresenter.PlayerChannelsView {

    /**
     * Assigned directly in injectDependencies; the binder's bind can replace it with the instance
     * Moxy supplies.
     */
    @Inject
    @InjectPresenter
    lateinit var presenter: PlayerChannelsPresenter

    /**
     * Both are copied from args in onCreateView, and preparePlayer does nothing unless both are
     * non-null.
     */
    var channel: Channel? = null
    var channels: ArrayList<Channel>? = null
    lateinit var progressBar: ProgressBar
    lateinit var titleTv: TextView
    lateinit var backBtn: ImageView
    lateinit var prevChannelIBtn: ImageButton
    lateinit var nextChannelIBtn: ImageButton
    lateinit var fullscreenIBtn: ImageButton
    /**
     * Released and cleared only through releaseDisposable, which runs in onDestroy and not in
     * onDestroyView.
     */
    var disposable: ImaAdsLoader? = null
    lateinit var playerView: PlayerView
    var player: ExoPlayer? = null
    /**
     * True once the window is found wider than tall or landscape has been requested; reset in
     * onDestroyView so the next onCreateView measures again.
     */
    var orientationSet: Boolean = false

    constructor() : super()

    /**
     * Both values must be Serializable, so the list is stored as an array; for example, three
     * channels become a three-element array under KEY_CHANNELS_BUNDLE.
     */
    constructor(tvChannel: Channel, tvChannels: List<Channel>):
        super(Bundle().apply {
            putSerializable(KEY_CHANNEL_BUNDLE, tvChannel)
            putSerializable(KEY_CHANNELS_BUNDLE, tvChannels.toTypedArray())
        })

    companion object {

        const val KEY_CHANNEL_BUNDLE = "KEY_CHANNEL_BUNDLE"
        const val KEY_CHANNELS_BUNDLE = "KEY_CHANNELS_BUNDLE"

    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        view.keepScreenOn = true
        if (!orientationSet) {
            // Already landscape: nothing to request, otherwise switch to landscape first
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // With no activity both sizes fall back to 0, the strict comparison fails, the
                // landscape request is a no-op through the safe call, and orientationSet still
                // becomes true.
                val metrics = activity?.windowManager?.currentWindowMetrics
                val windowHeight = metrics?.bounds?.height() ?: 0
                val windowWidth = metrics?.bounds?.width() ?: 0
                // A square window counts as portrait here and triggers the landscape request.
                if (windowWidth > windowHeight) {
                    orientationSet = true
                    return
                }
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            } else {
                val display = activity?.windowManager?.defaultDisplay
                val windowHeight = display?.height ?: 0
                val windowWidth = display?.width ?: 0
                if (windowWidth > windowHeight) {
                    orientationSet = true
                    return
                }
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            }
            orientationSet = true
        }
    }

    /**
     * Builds the presenter by hand from the application component's providers.
     */
    override fun injectDependencies() {
        Application.getComponent().run {
            presenter = PlayerChannelsPresenter(linkResolverProvider.get(), analyticsProvider.get(), application, vastUriPrefs.get())
        }
    }

    /**
     * If the window is already landscape, the flag is set here, so the player is built and
     * prepared in this same call.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = activity?.windowManager?.currentWindowMetrics
            val windowHeight = metrics?.bounds?.height() ?: 0
            val windowWidth = metrics?.bounds?.width() ?: 0
            if (windowWidth > windowHeight) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                orientationSet = true
            }
        } else {
            val display = activity?.windowManager?.defaultDisplay
            val windowHeight = display?.height ?: 0
            val windowWidth = display?.width ?: 0
            if (windowWidth > windowHeight) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                orientationSet = true
            }
        }
        val view = inflater.inflate(R.layout.view_controller_channel_player, container, false)
        playerView = view.findViewById(R.id.view_player)
        progressBar = view.findViewById(R.id.progress_bar)
        backBtn = view.findViewById(R.id.back_btn)
        titleTv = view.findViewById(R.id.toolbar_title)
        prevChannelIBtn = view.findViewById(R.id.exo_prev_video)
        nextChannelIBtn = view.findViewById(R.id.exo_next_video)
        fullscreenIBtn = view.findViewById(R.id.exo_fullscreen)
        // The non-null cast throws when the channel key is absent, so the later channel?.run block
        // always runs.
        val channel = args.getSerializable(PlayerChannelsController.KEY_CHANNEL_BUNDLE) as Channel
        // A missing list gives an empty list, and any element that is not a Channel is dropped by
        // the type filter.
        val channels = args.getSerializable(PlayerChannelsController.KEY_CHANNELS_BUNDLE) as Array<*>?
        val channelsList: List<Channel> = channels?.filterIsInstance<Channel>() ?: emptyList()
        this.channels = ArrayList(channelsList)
        this.channel = channel
        channel?.run {
            titleTv.text = name
        }

        playerView.setControllerVisibilityListener(
            PlayerChannelsStateListener(this)
        )

        backBtn.setOnClickListener {
            activity?.onBackPressed()
        }
        prevChannelIBtn.setOnClickListener {
            presenter.previousChannel()
        }
        nextChannelIBtn.setOnClickListener {
            presenter.nextChannel()
        }
        // The fullscreen button leaves the screen, just as the back button does.
        fullscreenIBtn.setOnClickListener {
            activity?.onBackPressed()
        }

        // The player is only created once the screen is in landscape
        if (player == null && orientationSet) {
            // The ads loader provider receives this controller, and playerView serves as the ad
            // overlay container; prepare runs here before any media item is set.
            val context = view.context
            val dataSourceFactory: DataSource.Factory = AppHelper.getDataSourceFactory(context)
            val mediaSourceFactory: DefaultMediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
                .setAdsLoaderProvider(PlayerAdsLoaderProvider(this))
                .setAdViewProvider(playerView)
            player = ExoPlayer.Builder(context).setMediaSourceFactory(mediaSourceFactory).build()
            player?.addListener(PlayerChannelsEventListener(this))
            player?.playWhenReady = true
            playerView.player = player
            player?.prepare()
        }

        // Loading the channel and hiding the system bars wait until landscape is confirmed.
        if (orientationSet) {
            preparePlayer()
            hideSystemBars()
        }

        return view
    }

    /**
     * Returns early when the presenter already holds a list, so recreating the view does not
     * reload the channel. indexOf relies on Channel equality: for the list [A, B, C] and channel
     * B, the index is 1. A channel that is not in the list throws Error.
     */
    private fun preparePlayer() {
        if (presenter.channels != null) return
        channels?.let { channels ->
            channel?.let { channel ->
                presenter.channels = channels
                val currentIndex = channels.indexOf(channel)
                if (currentIndex == -1) throw Error("")
                presenter.currentIndex = currentIndex
                presenter.loadCurrentChannelLink()
            }
        }
    }

    /**
     * On API 30 and above the window is drawn edge to edge and the bars reappear briefly on swipe;
     * older versions get the same effect from the immersive sticky flags.
     */
    fun hideSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.setDecorFitsSystemWindows(false)
            activity?.window?.insetsController?.let { controller ->
                controller.hide(WindowInsets.Type.systemBars())
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            activity?.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    /**
     * The ad tag URI is read from the presenter's preferences under "vast_uri" and attached to
     * every item. The single item replaces the whole playlist, and when the player is null the
     * call only updates the title.
     */
    override fun showChannel(url: String, channelName: String) {
        titleTv.text = channelName
        val vastUri = presenter.sharedPrefsVastUri.getString("vast_uri", "") ?: ""
        val item = MediaItem.Builder().setUri(Uri.parse(url))
            .setAdsConfiguration(MediaItem.AdsConfiguration.Builder(Uri.parse(vastUri)).build()).build()
        player?.setMediaItems(Collections.singletonList(item))
        player?.prepare()
        player?.playWhenReady = true
    }

    /**
     * Only pauses playback; the player is kept so that playback can resume on reattach.
     */
    override fun onDetach(view: View) {
        view.keepScreenOn = false
        player?.playWhenReady = false
        super.onDetach(view)
    }

    /**
     * Clearing the field makes a repeated call a no-op.
     */
    fun releaseDisposable() {
        disposable?.release()
        disposable = null
    }

    /**
     * The player is released together with the view, so the next onCreateView builds a new one if
     * the window is landscape.
     */
    override fun onDestroyView(view: View) {
        orientationSet = false
        player?.stop()
        player?.release()
        player = null
        super.onDestroyView(view)
    }

    /**
     * Releases the ads loader, releases the player again (a no-op if onDestroyView already cleared
     * it), and forces portrait on leaving the screen.
     */
    override fun onDestroy() {
        releaseDisposable()
        player?.stop()
        player?.release()
        player = null
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onDestroy()
    }

}
