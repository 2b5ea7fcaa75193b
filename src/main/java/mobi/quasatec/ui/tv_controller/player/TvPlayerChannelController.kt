/*
 * Shows a live TV channel in a full-screen, landscape ExoPlayer with previous/next, resize,
 * favorite and back controls, acting as the view for TvPlayerChannelPresenter. onCreateView hands
 * the start channel and optional channel list to the presenter, builds a player whose media source
 * factory can load ads, prepares it empty and asks the presenter to load the stream. The presenter
 * then calls back into playChannel, setTitle, initFavoriteButton and the button and resize
 * methods. Playback pauses on detach and resumes on attach, and the player and ads loader are
 * released when the view or controller is destroyed.
 */
package mobi.quasatec.ui.tv_controller.player

import android.content.Context
import app.click.tv.ControlClickHandler
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible

import com.bluelinelabs.conductor.Controller.RetainViewMode
import com.bluelinelabs.conductor.RouterTransaction

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource

import player.AdsLoaderFactory
import player.TvPlayerEventListener

import java.io.Serializable

import kotlin.math.roundToInt

import app.core.AppHelper

import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.data.model.Channel
import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerChannelPresenter

import moxy.presenter.InjectPresenter

import app.mvp2.BaseMvpController

/**
 * The presenter's view interface is implemented here, so every override below is called by the
 * presenter rather than by the UI.
 */
class TvPlayerChannelController: BaseMvpController,
    TvPlayerChannelPresenter.TvPlayerChannelView {

    @InjectPresenter
    lateinit var presenter: TvPlayerChannelPresenter

    constructor(): super(){
        // RETAIN_DETACH keeps the view, and so the player, when the controller is detached, for
        // example while the ad web page is pushed on top; onDetach only pauses playback.
        retainViewMode = RetainViewMode.RETAIN_DETACH
    }

    /**
     * No channel list is stored here, so in onCreateView the cast of the missing list throws after
     * the channel is set; the exception is caught and presenter.channels keeps its own value.
     */
    constructor(channelToPlay: Channel) : super(Bundle().apply {
        putSerializable(
            "KEY_CHANNEL_BUNDLE",
            channelToPlay
        )
    }){
        retainViewMode = RetainViewMode.RETAIN_DETACH
    }

    constructor(channelToPlay: Channel, channelList: List<Channel>) : super(Bundle().apply {
        putSerializable(
            "KEY_CHANNEL_BUNDLE",
            channelToPlay
        )
        // The list must be a Serializable implementation such as ArrayList, otherwise this cast
        // throws.
        putSerializable(
            "KEY_CHANNELS_LIST",
            channelList as Serializable
        )
    }){
        retainViewMode = RetainViewMode.RETAIN_DETACH
    }

    private lateinit var playerView: PlayerView
    private lateinit var channelNameTextView: TextView
    private lateinit var prevChannelButton: ImageButton
    private lateinit var nextChannelButton: ImageButton
    private lateinit var resizeButton: ImageButton
    lateinit var progressBar: ProgressBar
    lateinit var channelToFavoriteCheckBox: AppCompatCheckBox
    lateinit var channelToFavoriteTextView: TextView
    var isActive: Boolean = false
    private lateinit var backBtn: ImageView
    /**
     * Added as a listener on the player when it is built, before prepare().
     */
    var tvAdHelper: TvPlayerEventListener? = null
    /**
     * Stream volume captured before it is lowered, restored by adjustVolume(false); it stays 5
     * until the first capture.
     */
    private var savedVolume: Int = 5
    var player: ExoPlayer? = null
    lateinit var favoriteTvContainer: LinearLayoutCompat
    /**
     * Ads loader that clearOverlay releases together with the views left in the player's overlay
     * frame.
     */
    var overlayManager: ImaAdsLoader? = null


    /**
     * Builds the presenter from the application component, taking one instance from each provider;
     * Moxy later obtains this same object through the binder's providePresenter.
     */
    override fun injectDependencies() {
        val appComponentImpl = Application.getComponent()

        presenter = TvPlayerChannelPresenter(
            appComponentImpl.context,
            appComponentImpl.appDataManagerProvider.get(),
            appComponentImpl.analyticsProvider.get(),
            appComponentImpl.linkResolverProvider.get(),
            appComponentImpl.tvRepository(),
            appComponentImpl.vastUriPrefs.get()
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE

        val view: View = inflater.inflate(R.layout.view_tv_controller_channel_player, container, false)

        progressBar = view.findViewById(R.id.progress_bar)
        playerView = view.findViewById(R.id.view_player)
        backBtn = view.findViewById(R.id.back_btn)
        prevChannelButton = view.findViewById(R.id.exo_prev_video)
        nextChannelButton = view.findViewById(R.id.exo_next_video)
        // With the no-argument constructor the channel key is absent, so the cast to Channel
        // throws and the presenter gets no channel; the exception is only logged.
        try {
            presenter.setCurrentChannel(args.getSerializable("KEY_CHANNEL_BUNDLE") as Channel)
            val tempChannelsList = args.getSerializable("KEY_CHANNELS_LIST") as List<Channel>
            // An empty list is ignored so the presenter keeps whatever list it already has.
            if (tempChannelsList.isNotEmpty()){
                presenter.channels = tempChannelsList
            }
        } catch (e: java.lang.Exception){
            e.printStackTrace()
        }
        resizeButton = view.findViewById(R.id.resizeButton)
        channelToFavoriteCheckBox = view.findViewById(R.id.buttonChannelToFavorite)
        channelToFavoriteTextView = view.findViewById(R.id.channelToFavoriteTextView)
        favoriteTvContainer = view.findViewById(R.id.favoriteTvContainer)
        channelNameTextView = view.findViewById(R.id.channelTitle)

        backBtn.setOnClickListener { handleBack() }
        prevChannelButton.setOnClickListener { presenter.prevChannel() }
        nextChannelButton.setOnClickListener { presenter.nextChannel() }
        resizeButton.setOnClickListener(ControlClickHandler(this, 12))
        val context = view.context
        val dataSourceFactory: DataSource.Factory = AppHelper.getDataSourceFactory(context)
        // Media items that carry an ad tag URI are loaded through AdsLoaderFactory, and playerView
        // is used as the ad view container, so ad UI lands in its overlay frame.
        val mediaSourceFactory =
            DefaultMediaSourceFactory(dataSourceFactory)
                .setAdsLoaderProvider(AdsLoaderFactory(this, 0))
                .setAdViewProvider(playerView)

        tvAdHelper = TvPlayerEventListener(this, context)
        // A player that survived a retained view is reused; a new one is built only after
        // onDestroyView has released and cleared it.
        if (player == null) {
            player = ExoPlayer.Builder(context)
                .setMediaSourceFactory(mediaSourceFactory)
                .build()
            // Added before prepare(), so it sees the first state changes.
            player?.addListener(tvAdHelper!!)
        }
        // The player is prepared with no media items, so nothing plays until playChannel sets
        // them; playWhenReady being true makes that start immediate.
        player?.playWhenReady = true
        playerView.player = player
        player?.prepare()
        // Playback starts once the presenter calls playChannel with a stream URL.
        presenter.loadChannelStream()
        return view
    }

    override fun updatePrevChannelButton(visible: Boolean) {
        prevChannelButton.isVisible = visible
    }

    override fun updateNextChannelButton(visible: Boolean) {
        nextChannelButton.isVisible = visible
    }

    /**
     * additionalResMode is accepted but not used here.
     */
    override fun resizePlayer(resizeMode: Int, imageRes: Int, additionalResMode: Int) {
        playerView.resizeMode = resizeMode
        resizeButton.setImageResource(imageRes)
    }

    /**
     * Pushing the web page detaches this controller, which pauses playback until onAttach resumes
     * it.
     */
    override fun openAdWebPage(adUrl: String) {
        val tvAdWebViewController = TvAdWebViewController(adUrl)
        val transaction: RouterTransaction = RouterTransaction.with(tvAdWebViewController)
        router.pushController(transaction)
    }

    /**
     * Always returns true, so the back event is treated as handled after the pop and the
     * notification.
     */
    override fun handleBack(): Boolean {
        router.popCurrentController()
        // Tell the target controller that the player was closed
        targetController?.onActivityResult(3958282, 3958282, Intent())
        return true
    }

    override fun setTitle(title: String) {
        channelNameTextView.text = title
    }

    override fun initFavoriteButton(context: Context, favoriteState: Boolean) {
        // Setting the same value again is skipped. The checked-change listener attached by an
        // earlier call is removed first, so it does not fire here.
        channelToFavoriteCheckBox.setOnCheckedChangeListener(null)
        if (channelToFavoriteCheckBox.isChecked != favoriteState){
            channelToFavoriteCheckBox.isChecked = favoriteState
        }
        val favoriteString = if (favoriteState)
            R.string.in_the_favorite
        else
            R.string.to_favorite
        channelToFavoriteTextView.text = context.getString(favoriteString)
        // Colors the label red while the checkbox has focus and white otherwise.
        channelToFavoriteCheckBox.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus){
                channelToFavoriteTextView.setTextColor(context.getColor(R.color.red))
            } else
                channelToFavoriteTextView.setTextColor(context.getColor(R.color.white))
        }
        // Attached only after the state is set above, so only later user toggles reach the
        // presenter.
        channelToFavoriteCheckBox.setOnCheckedChangeListener { _, _ ->
            presenter.changeFavoriteState()
        }
    }

    /**
     * When increase is true, saves the current music volume and lowers it by the stored factor;
     * when false, restores the saved volume. For example, volume 10 with factor 0.3 gives 3,
     * factor 0.04 gives 0 and so 1, and factor 1.5 gives 15, which is not lower, so 10 is kept.
     */
    fun adjustVolume(increase: Boolean) {
        var volume: Int
        val audioManager: AudioManager
        try {
            // If activity is null the cast throws, which is caught, and the method returns without
            // changing the volume.
            audioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            if (!increase) {
                volume = savedVolume
            }
            else {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                volume = savedVolume
                // Scale the stream volume down by the stored factor, never below 1
                val lowest = presenter.appDataManager.volume?.times(savedVolume)?.roundToInt()
                if (lowest != null && lowest < savedVolume){
                    volume = if (lowest > 0) lowest else 1
                }
            }
        } catch (e: Exception){
            e.printStackTrace()
            return
        }
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * True only when the global zen_mode setting reads 0; before API 23, or if the setting cannot
     * be read, it returns false.
     */
    fun isZenModeOff(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return try {
                val context: Context? = activity
                val mode :Int = Settings.Global.getInt(context?.contentResolver, "zen_mode")
                mode == 0

            }catch (e: Exception){
                e.printStackTrace()
                return false
            }
        }
        return false
    }

    /**
     * Does nothing if no ads loader is held; otherwise releases it, drops the reference and
     * empties the overlay frame so old ad views do not stay on screen.
     */
    fun clearOverlay(){
        overlayManager?.let {
            it.release()
            overlayManager = null
            playerView.overlayFrameLayout?.removeAllViews()
        }
    }

    /**
     * Shows the given string as a toast and closes the player screen.
     */
    override fun setProgress(progressRes: Int) {
        Toast.makeText(activity, resources?.getString(progressRes), Toast.LENGTH_LONG).show()
        router.popCurrentController()
    }


    override fun onDetach(view: View) {
        player?.playWhenReady = false
        super.onDetach(view)
    }



    /**
     * Pauses, drops the previous channel's ads loader, then plays the new URL, adding the ad tag
     * only when adsUri is non-empty. For an empty adsUri the item holds just the stream URI.
     */
    override fun playChannel(url: String, adsUri: String) {
        player?.playWhenReady = false
        clearOverlay()
        val contentUri = url.toUri()
        val mediaItem = if (adsUri.isNotEmpty()){
            MediaItem.Builder().setUri(contentUri).setAdTagUri(adsUri).build()
        } else
            MediaItem.Builder().setUri(contentUri).build()

        // Replaces the whole playlist with this single item; since the player is already prepared
        // it starts loading right away.
        player?.setMediaItems(mutableListOf(mediaItem))
        player?.playWhenReady = true
    }

    /**
     * Releasing here and setting the field to null makes the next onCreateView build a fresh
     * player.
     */
    override fun onDestroyView(view: View) {
        player?.let {
            player?.stop()
            player?.release()
            player = null
        }
        super.onDestroyView(view)
    }

    override fun onDestroy() {
        player?.stop()
        // player is already null after onDestroyView, so this block runs only if the view was
        // never destroyed first.
        player?.let { exoHelper ->
           exoHelper.stop()
            exoHelper.release()
            player = null
        }
        // The ads loader outlives the view and is released only here or on the next playChannel.
        clearOverlay()
        super.onDestroy()
    }

    /**
     * Nothing to hide: messages are one-shot toasts.
     */
    override fun hideMessage() {}

    /**
     * A message always ends this screen: the toast is shown and the controller is popped.
     */
    override fun showMessage(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        router.popCurrentController()
    }

    /**
     * Resumes playback paused in onDetach and hides the system bars, using the insets controller
     * from API 30 and the legacy visibility flags before that.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        player?.playWhenReady = true
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                activity?.window?.setDecorFitsSystemWindows(false)
                activity?.window?.insetsController?.apply {
                    hide(WindowInsets.Type.systemBars())
                    systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            } else {
                val decorView: View? = activity?.window?.decorView
                val uiOptions = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
                decorView?.systemUiVisibility = uiOptions
            }
        } catch (e: java.lang.Exception){
            e.printStackTrace()
        }
    }
}
