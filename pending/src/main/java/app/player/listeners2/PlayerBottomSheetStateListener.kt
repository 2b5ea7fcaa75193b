package app.player.listeners2

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

import mobi.quasatec.ui.controller.player.PlayerController

class PlayerBottomSheetStateListener(
    private val controller: PlayerController
) : com.google.android.exoplayer2.ui.b_2.d_2 {

    override fun n(visibility: Int) {
        when (visibility) {
            View.GONE -> {
                // B() is called only when the router holds exactly two entries. The sheet is
                // hidden and the bars are hidden for any stack size.
                if (controller.bottomSheetRouter.d().size == 2) {
                    controller.bottomSheetRouter.B()
                }
                controller.bottomSheet.D(BottomSheetBehavior.STATE_HIDDEN)
                controller.hideSystemBars()
            }

            View.VISIBLE -> {
                controller.hideSystemBars()
            }
        }
    }
}
