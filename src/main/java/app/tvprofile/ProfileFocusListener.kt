/*
 * When the view gains focus, kind 0 moves focus to the favorite channels title and any other kind
 * moves it to the favorite movies title. Losing focus does nothing.
 */
package app.tvprofile

import android.view.View
import mobi.quasatec.ui.tv_controller.profile.TvProfileController

class ProfileFocusListener(
    private val controller: TvProfileController,
    private val kind: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, z: Boolean) {
        when (kind) {
            0 -> controller.let { ctrl ->
                if (z) ctrl.mFavoriteChannelsTitle.requestFocus()
            }
            else -> controller.let { ctrl ->
                if (z) ctrl.mFavoriteMoviesTitle.requestFocus()
            }
        }
    }
}
