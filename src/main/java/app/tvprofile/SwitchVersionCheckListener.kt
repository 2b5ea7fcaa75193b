/*
 * When the watched button becomes checked, checks the controller's phone version radio button and
 * enables save-and-restart. Unchecking does nothing, and this listener never disables the button
 * again.
 */
package app.tvprofile

import android.widget.CompoundButton
import mobi.quasatec.ui.tv_controller.profile.TvSwitchVersionController

class SwitchVersionCheckListener(private val controller: TvSwitchVersionController) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, z: Boolean) {
        if (z) {
            controller.phoneVersionRadioButton.isChecked = true
            controller.saveAndRestartButton.isEnabled = true
        }
    }
}
