/*
 * Shows a choice between a TV option and a phone option, with a save-and-restart button, and gives
 * each widget a listener object built around this controller. The presenter is built in
 * injectDependencies from the stored version-type preference. The binder in the companion file
 * hands that same presenter instance to Moxy. When the view opens, the TV option is checked and
 * saving is disabled, and navigateToMain replaces the current activity with MainActivity.
 */
package mobi.quasatec.ui.tv_controller.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.Toolbar
import app.mvp2.BaseMvpController
import ui.tv.switches.TvCheckedChangeListener
import app.click.tv.ControlClickHandler
import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.SwitchVersionPresenter
import mobi.quasatec.ui.MainActivity
import moxy.presenter.InjectPresenter
import ads.support.TvClickListener
import app.tvprofile.SwitchVersionCheckListener
import view.SwitchVersionView

class TvSwitchVersionController : BaseMvpController(), SwitchVersionView {
    @InjectPresenter
    lateinit var presenter: SwitchVersionPresenter

    lateinit var tvVersionRadioButton: AppCompatRadioButton
    lateinit var phoneVersionRadioButton: AppCompatRadioButton
    lateinit var saveAndRestartButton: AppCompatButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_tv_controller_switch_version, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(TvClickListener(this, 17))

        tvVersionRadioButton = view.findViewById(R.id.tvVersionRadioBtn)
        phoneVersionRadioButton = view.findViewById(R.id.phoneVersionRadioBtn)
        saveAndRestartButton = view.findViewById(R.id.saveAndRestartButton)

        // In non-touch mode, focus starts on the TV option so that key navigation has a starting
        // point.
        if (!view.isInTouchMode)
            tvVersionRadioButton.requestFocus()

        // This runs before the check-change listeners are attached, so checking the TV option here
        // does not trigger either listener.
        resetSelection()

        tvVersionRadioButton.setOnCheckedChangeListener(TvCheckedChangeListener(this, 1))
        phoneVersionRadioButton.setOnCheckedChangeListener(SwitchVersionCheckListener(this))
        saveAndRestartButton.setOnClickListener(ControlClickHandler(this, 14))

        return view
    }

    override fun injectDependencies() {
        val appComponent = Application.getComponent()
        presenter = SwitchVersionPresenter(appComponent.versionTypePrefs.get())
    }

    override fun onSaveComplete() {

    }

    /**
     * Finishes the hosting activity and then starts MainActivity from it. The activity!! throws if
     * the controller is no longer attached to an activity.
     */
    override fun navigateToMain() {
        activity?.finish()
        startActivity(Intent(activity!!, MainActivity::class.java))
    }

    /**
     * Puts the screen back to its default state, with the TV option checked and the save button
     * disabled.
     */
    fun resetSelection() {
        tvVersionRadioButton.isChecked = true
        saveAndRestartButton.isEnabled = false
    }

}
