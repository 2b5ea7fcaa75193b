/*
 * Reacts to focus changes for two controllers, chosen by kind. Kinds 0 and 1 pass focus on to a
 * TvProfileController title, watched movies or favorite series, when the view gains focus. Any
 * other kind recolors pickerTo's divider on a TvYearsPickerFilterController, blue when focused and
 * gray rounded when not. owner must be the type the kind expects, or the cast throws.
 */
package app.tvprofile

import android.view.View
import app.mvp2.BaseMvpController
import mobi.quasatec.lite.R
import mobi.quasatec.ui.tv_controller.filters.TvYearsPickerFilterController
import mobi.quasatec.ui.tv_controller.profile.TvProfileController

class FocusDispatchListener(
    private val owner: BaseMvpController,
    private val kind: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, z: Boolean) {
        when (kind) {
            0 -> (owner as TvProfileController).let { ctrl ->
                if (z) ctrl.mWatchedMoviesTitle.requestFocus()
            }
            1 -> (owner as TvProfileController).let { ctrl ->
                if (z) ctrl.mFavoriteSeriesTitle.requestFocus()
            }
            else -> (owner as TvYearsPickerFilterController).let { ctrl ->
                ctrl.pickerTo.setDividerDrawableResource(
                    if (z) R.drawable.shape_solid_rectangle_blue
                    else R.drawable.shape_rectangle_gray_rounded
                )
            }
        }
    }
}
