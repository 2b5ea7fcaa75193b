/*
 * Hides the system bars whenever the player controls become visible or gone; an INVISIBLE change
 * does nothing.
 */
package app.player.listeners2

import android.view.View

import com.google.android.exoplayer2.ui.PlayerControlView

import mobi.quasatec.ui.controller.player.PlayerChannelsController

class PlayerChannelsStateListener(
    private val controller: PlayerChannelsController
) : PlayerControlView.VisibilityListener {

    override fun onVisibilityChange(visibility: Int) {
        if (visibility == View.VISIBLE || visibility == View.GONE) {
            controller.hideSystemBars()
        }
    }
}
