/*
 * Highlights a profile button while the listened view has focus: kind 0 targets show-all watched
 * movies and other kinds target watch-all favorite series.
 */
package app.tvprofile

import android.view.View
import mobi.quasatec.lite.R
import mobi.quasatec.ui.tv_controller.profile.TvProfileController

class ProfileHighlightAltListener(
    private val controller: TvProfileController,
    private val kind: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, z: Boolean) {
        // Resource 0 clears the background, so losing focus removes the highlight instead of
        // restoring an earlier drawable.
        val dr = if (z) R.drawable.shape_solid_rectangle_blue
        else 0
        when (kind) {
            0 -> controller.let { ctrl ->
                ctrl.mShowAllWatchedMoviesButton.setBackgroundResource(dr)
            }
            else -> controller.let { ctrl ->
                ctrl.mWatchAllFavoriteSeriesButton.setBackgroundResource(dr)
            }
        }
    }
}
