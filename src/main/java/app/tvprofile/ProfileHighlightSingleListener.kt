/*
 * Gives the show-all watched series button a blue background while the view has focus, and clears
 * it with resource 0 when focus leaves.
 */
package app.tvprofile

import android.view.View
import mobi.quasatec.lite.R
import mobi.quasatec.ui.tv_controller.profile.TvProfileController

class ProfileHighlightSingleListener(private val controller: TvProfileController) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, z: Boolean) {
        controller.mShowAllWatchedSeriesButton.setBackgroundResource(
            if (z) R.drawable.shape_solid_rectangle_blue else 0
        )
    }
}
