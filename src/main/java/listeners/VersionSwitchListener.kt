package listeners

import android.widget.CompoundButton
import mobi.quasatec.ui.controller.profile.SettingAppController

/**
 * Checking the TV button stores the TV version as the app type and restarts the app, whose next
 * start opens that version.
 */
class VersionSwitchListener(private val controller: SettingAppController) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            controller.presenter.versionTypePrefs.edit().putString("application_type", "tv_version").apply()
            controller.presenter.viewState.restartWithIntent()
        }
    }
}
