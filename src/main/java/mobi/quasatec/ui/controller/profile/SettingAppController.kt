/*
 * Shows the app-version settings screen: the phone option starts checked, and checked-state
 * changes on the TV option go to a VersionSwitchListener given this controller. The presenter is
 * built by hand from the component's stored version-type preference, and restartWithIntent is the
 * call that relaunches the current activity.
 */
package mobi.quasatec.ui.controller.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.appcompat.widget.Toolbar

import view.SwitchVersionView

import listeners.VersionSwitchListener


import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.SwitchVersionPresenter

import moxy.presenter.InjectPresenter

import app.mvp2.BaseMvpController

class SettingAppController : BaseMvpController(), SwitchVersionView {

    @InjectPresenter
    lateinit var presenter: SwitchVersionPresenter
    lateinit var phoneRBtn: RadioButton
    lateinit var tvRButton: RadioButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_controller_settings_app, container, false)

        phoneRBtn = view.findViewById(R.id.phoneRBtn)!!
        tvRButton = view.findViewById(R.id.tvRBtn)!!

        view.findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener { router.popController(this) }

        phoneRBtn.isChecked = true
        tvRButton.setOnCheckedChangeListener(VersionSwitchListener(this))

        return view
    }

    fun onViewDestroyed() {
    }

    override fun injectDependencies() {
        Application.getComponent().apply {
            presenter = SwitchVersionPresenter(this.versionTypePrefs.get())
        }
    }

    /**
     * The intent is read before finish, so the same launch intent starts the activity again once
     * the old one ends; with no activity attached, nothing happens.
     */
    override fun restartWithIntent() {
        val intent = activity?.intent
        activity?.finish()
        intent?.let { startActivity(it) }
    }
}
