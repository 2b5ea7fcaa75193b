package app.player.listeners2

import android.view.View

import mobi.quasatec.ui.controller.player.PlayerChannelsController

import com.google.android.exoplayer2.Player

/**
 * Sends player callbacks to the channel screen. Only onPlaybackStateChanged and onEvents change
 * views; every other callback keeps the interface's empty default.
 */
class PlayerChannelsEventListener(
    private val controller: PlayerChannelsController
) : Player.Listener {

    /**
     * Runs on each playback state change. The bar's visibility is recomputed every time rather
     * than toggled.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        // progress is shown only while buffering (state 2)
        controller.progressBar.visibility = if (playbackState == 2) View.VISIBLE else View.GONE
        if (playbackState == 3) {
        }
    }

    /**
     * Runs on every event batch, so the screen's keep-on flag always matches player.isPlaying.
     * With no view, nothing is set.
     */
    override fun onEvents(player: Player, events: Player.Events) {
        controller.view?.keepScreenOn = player.isPlaying
    }
}
