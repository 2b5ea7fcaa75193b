package player

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import app.analytics.NetworkUtils
import app.tv.controller.ConnectionErrorFragment
import c3.j_2
import c3.m_2
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.request.AnalyticRequest
import mobi.quasatec.lite.R
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import com.yandex.metrica.YandexMetrica
import app.media.flac.a2_2
import app.media.flac.b2
import app.media.flac.j1_2
import app.media.flac.k2_2
import app.media.flac.m1_2
import app.media.flac.p
import app.media.flac.p2_2
import app.media.flac.q2_2
import app.media.flac.y1_2

/**
 * Only the playback state, error, keep-screen-on and playback-parameter logging callbacks do
 * anything. All others are no-ops.
 */
class TvPlayerEventListener(private val controller: TvPlayerChannelController, val context: Context):
    b2.c_2 {

    override fun s() {

    }

    override fun D(isPlaying: Boolean) {

    }

    override fun A(i: Int) {

    }

    override fun t(isEnabled: Boolean) {

    }

    override fun F(b: Boolean) {

    }

    override fun W(playWhenReady: Boolean, playbackState: Int) {
        // Only buffering (2) and ready (3) change the progress bar. Other states leave it as it
        // is.
        when (playbackState) {
            // buffering
            2 -> {
                controller.progressBar.visibility = View.VISIBLE
            }
            // ready
            3 -> {
                controller.progressBar.visibility = View.INVISIBLE
                // isActive makes the success event report only once, for as long as the flag stays
                // true.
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
                    // Any exception from the analytics call is caught and printed, so this
                    // playback callback never throws.
                    try {
                        YandexMetrica.reportEvent("TV_PLAYER_RESULT_SUCCESS", analyticsMap)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun h(error: y1_2) {
        // When offline, the error is reported, the overlay is cleared and a connection-error
        // screen is pushed. When online, a toast is shown and the router's A() is called.
        val isOnline = NetworkUtils.isNetworkAvailable(context)
        if (!isOnline) {
            controller.presenter.reportError("internet error connection, error in player, ${error.message}", error)

            val player: k2_2? = controller.player
            player?.s(false)

            controller.clearOverlay()

            val router: j_2? = controller.getRouter()
            // With no router, nothing is pushed after the overlay is cleared.
            router?.let {
                router: j_2 ->
                val errorController =
                    ConnectionErrorFragment(
                        controller.U3()!!.getString(R.string.connection_error_description),
                        controller.U3()!!.getString(R.string.try_to_connect),
                        null
                    )
                errorController.q4(controller)
                val transaction = m_2(errorController)
                transaction.d(d3.b_2(1000L))
                transaction.b(d3.b_2())
                router.F(transaction)
            }
        } else {
            controller.presenter.reportError("error in player, ${error.message}", error)
            Toast.makeText(context, controller.U3()?.getString(R.string.channel_unavailable), Toast.LENGTH_LONG).show()
            controller.getRouter().A()
        }
    }

    override fun N(player: b2, events: b2.b_2) {
    }

    override fun U(trackGroupArray: p) {
    }

    override fun E(error: y1_2) {

    }

    override fun a0(playbackParameters: m1_2) {

    }

    override fun d(mode: Int) {

    }

    override fun P(enabled: Boolean) {

    }

    override fun H(volume: Float) {

    }

    override fun J(playbackParameters: a2_2) {
        Log.d("PLAYBACK", playbackParameters.toString())
    }

    override fun b(value: t6.s_2) {

    }

    override fun o(tracks: f6.c_2) {

    }

    override fun p(metadata: q5.a_2) {

    }

    override fun u(value: List<*>) {

    }

    override fun V(index: Int, p1: Boolean) {

    }

    override fun L(playbackSuppressionReason: Int) {

    }

    override fun f0(b: Boolean) {
        // The screen stays on only while b is true.
        controller.m?.setKeepScreenOn(b)
    }

    override fun c0(commands: b2.a_2) {

    }

    override fun b0(width: Int, height: Int) {

    }

    override fun Y(repeatMode: Int) {

    }

    override fun S(mediaItem: j1_2, reason: Int) {

    }

    override fun g() {

    }

    override fun d0(parameters: q2_2) {

    }

    override fun I(parameters: p6.s_2) {

    }

    override fun Q(
        oldPosition: b2.d_2,
        newPosition: b2.d_2,
        reason: Int
    ) {

    }

    override fun K(currentTimeline: p2_2, reason: Int) {

    }

    override fun Z(playWhenReady: Boolean, reason: Int) {

    }
}
