package app.player.listeners2

import android.view.View

import mobi.quasatec.ui.controller.player.PlayerChannelsController

class PlayerChannelsStateListener(
    private val controller: PlayerChannelsController
) : com.google.android.exoplayer2.ui.b_2.d_2 {

    override fun n(visibility: Int) {
        // Other visibility values, such as INVISIBLE, leave the system bars untouched.
        if (visibility == View.VISIBLE || visibility == View.GONE) {
            controller.hideSystemBars()
        }
    }
}
