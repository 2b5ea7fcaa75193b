/*
 * Shows an update prompt and reports the answer to its target controller via onActivityResult,
 * always with request code 32948, RESULT_OK and a boolean "UPDATE_ANSWER_BUNDLE" extra. Cancel
 * sends false and update sends true. A dialog closed without a tap sends false from onDestroy. The
 * buttons get focus listeners only when the stored application type is not "phone_version". The
 * presenter is built by hand in injectDependencies.
 */
package mobi.quasatec.ui.controller.dialogs.helpfull

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import focus.ButtonFocusListener
import focus.UpdateFocusListener
import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.UpdatePresenter
import moxy.presenter.InjectPresenter
import app.mvp2.BaseMvpController

class UpdateDialog : BaseMvpController(), UpdatePresenter.UpdateView {

    @InjectPresenter
    lateinit var presenter: UpdatePresenter

    lateinit var cancelBtn: TextView
    lateinit var updateBtn: TextView

    /**
     * Stays false until a button is tapped, so onDestroy can tell a tapped answer from any other
     * dismissal.
     */
    var answered = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View = inflater.inflate(R.layout.view_dialog_update, container, false).apply {
        cancelBtn = findViewById<TextView>(R.id.cancel_text_btn)!!
        updateBtn = findViewById<TextView>(R.id.update_text_btn)!!

        // Either answer closes the dialog and tells the target, so onDestroy sends nothing more.
        cancelBtn.setOnClickListener {
            answered = true
            router.popCurrentController()
            targetController?.onActivityResult(32948, Activity.RESULT_OK, Intent().putExtra("UPDATE_ANSWER_BUNDLE", false))
        }
        updateBtn.setOnClickListener {
            answered = true
            router.popCurrentController()
            targetController?.onActivityResult(32948, Activity.RESULT_OK, Intent().putExtra("UPDATE_ANSWER_BUNDLE", true))
        }

        // A missing (null) "application_type" also takes this branch; only the exact value
        // "phone_version" leaves the buttons without focus listeners.
        if (presenter.deviceTypePrefs.getString("application_type", null) != "phone_version") {
            presenter.viewState.showUpdate(presenter.context)
        }
    }

    /**
     * Each button gets its own listener type, and focus starts on the update button.
     */
    override fun showUpdate(context: Context) {
        cancelBtn.apply {
            onFocusChangeListener = UpdateFocusListener(this@UpdateDialog, context)
        }
        updateBtn.apply {
            onFocusChangeListener = ButtonFocusListener(this@UpdateDialog, context)
            requestFocus()
        }
    }

    override fun injectDependencies() {
        (Application.getComponent()).apply {
            // onCreateView reads the lateinit presenter's preferences and context, so this
            // assignment must happen before the view is created.
            presenter = UpdatePresenter(versionTypePrefs.get(), contextProvider.get())
        }
    }

    override fun onDestroy() {
        // For a dismissal with no tap, the target gets false, exactly what cancel would have sent.
        if (!answered)
            targetController?.onActivityResult(
                32948,
                Activity.RESULT_OK,
                Intent().putExtra("UPDATE_ANSWER_BUNDLE", false)
            )
        super.onDestroy()
    }
}
