/*
 * When the view gains focus, passes focus on to the profile's watched series title; losing focus
 * does nothing.
 */
package app.tvprofile

import android.view.View
import mobi.quasatec.ui.tv_controller.profile.TvProfileController

class ProfileFocusSingleListener(private val controller: TvProfileController) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, z: Boolean) {
        if (z) controller.mWatchedSeriesTitle.requestFocus()
    }
}
