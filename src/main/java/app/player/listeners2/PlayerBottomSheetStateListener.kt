package app.player.listeners2

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

import com.google.android.exoplayer2.ui.StyledPlayerView

import mobi.quasatec.ui.controller.player.new_player.PlayerController

class PlayerBottomSheetStateListener(
    private val controller: PlayerController
) : StyledPlayerView.ControllerVisibilityListener {

    override fun onVisibilityChanged(visibility: Int) {
        when (visibility) {
            View.GONE -> {
                // The sheet's page is popped only when the router holds exactly two entries. The
                // sheet is hidden and the bars are hidden for any stack size.
                if (controller.bottomSheetRouter.backstack.size == 2) {
                    controller.bottomSheetRouter.popCurrentController()
                }
                controller.bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
                controller.hideSystemUi()
            }

            View.VISIBLE -> {
                controller.hideSystemUi()
            }
        }
    }
}
