/*
 * Listens to the channel player's ExoPlayer events. It shows the progress bar while buffering and
 * hides it when ready. The first ready state of an activation is reported as a success, using the
 * controller's isActive flag. Playback errors split on network state: offline pauses playback and
 * pushes a connection error screen, while online shows a toast and leaves the player. The screen
 * also stays on while playback is running.
 */
package player

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import app.analytics.NetworkUtils
import app.tv.controller.ConnectionErrorFragment
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.request.AnalyticRequest
import mobi.quasatec.lite.R
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import com.yandex.metrica.YandexMetrica

class TvPlayerEventListener(private val controller: TvPlayerChannelController, val context: Context):
    Player.Listener {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // 2 and 3 are ExoPlayer's STATE_BUFFERING and STATE_READY; idle and ended states fall
        // through unhandled.
        when (playbackState) {
            // buffering
            2 -> {
                controller.progressBar.visibility = View.VISIBLE
            }
            // ready
            3 -> {
                controller.progressBar.visibility = View.INVISIBLE
                // isActive limits the success report to the first ready state, so rebuffering
                // later does not report again until the flag is cleared elsewhere.
                if (controller.isActive.not()) {
                    controller.isActive = true
                    val channel: Channel = controller.presenter.currentChannel
                    val streamUrl = controller.presenter.streamUrl
                    val analyticsMap = HashMap<String, Any?>()
                    analyticsMap.run {
                        put("id",  channel.id)
                        put("url", streamUrl)
                    }
                    AnalyticRequest(analyticsMap)
                    // Analytics failures are caught and printed so they cannot escape the player
                    // callback.
                    try {
                        YandexMetrica.reportEvent("TV_PLAYER_RESULT_SUCCESS", analyticsMap)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Network availability at the time of the error decides which path is taken.
        val isOnline = NetworkUtils.isNetworkAvailable(context)
        if (!isOnline) {
            controller.presenter.reportError("internet error connection, error in player, ${error.message}", error)

            val player: ExoPlayer? = controller.player
            // Playback is paused, not released, and the ad overlay is cleared before the error
            // screen appears.
            player?.playWhenReady = false

            controller.clearOverlay()

            val router: Router? = controller.getRouter()
            router?.let {
                router: Router ->
                val errorController =
                    ConnectionErrorFragment(
                        controller.resources!!.getString(R.string.connection_error_description),
                        controller.resources!!.getString(R.string.try_to_connect),
                        null
                    )
                // Makes this controller the error screen's target.
                errorController.targetController = controller
                val transaction = RouterTransaction.with(errorController)
                // The error screen fades in over 1000 ms when pushed and uses the default fade
                // when popped.
                transaction.pushChangeHandler(FadeChangeHandler(1000L))
                transaction.popChangeHandler(FadeChangeHandler())
                router.pushController(transaction)
            }
        } else {
            controller.presenter.reportError("error in player, ${error.message}", error)
            Toast.makeText(context, controller.resources?.getString(R.string.channel_unavailable), Toast.LENGTH_LONG).show()
            // While online, the channel is treated as unavailable and the player screen is closed.
            controller.getRouter().popCurrentController()
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        Log.d("PLAYBACK", playbackParameters.toString())
    }

    override fun onIsPlayingChanged(b: Boolean) {
        // The screen stays on only while playing; with no view attached the call does nothing.
        controller.view?.setKeepScreenOn(b)
    }

}
