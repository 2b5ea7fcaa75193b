/*
 * Builds a dialog view that confirms an error report. Its description contains a support address
 * that opens an email composer when tapped, and its return button is handled by a shared
 * dispatching listener.
 */
package app.ui.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.analytics.setClickableLinks
import app.mvp2.BaseMvpController
import app.ui.click2.DispatchingClickListener
import mobi.quasatec.lite.R

class ReportedErrorController : BaseMvpController() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val root = inflater.inflate(R.layout.view_controller_reported_error_dialog, container, false)!!
        this.textDescriptionTv = root.findViewById(R.id.descriptionTv)
        this.textDescriptionTv.text = root.resources.getString(R.string.description_sent_error_report, root.resources.getString(R.string.support_zona_ru))
        this.returnBtn = root.findViewById(R.id.returnBtn)

        // The same support string is used as the clickable span text and as the email recipient
        // handed to kind 0 of ActionClickListener.
        val linked = this.resources?.getText(R.string.support_zona_ru).toString()
        textDescriptionTv.setClickableLinks(
            Pair(linked, ActionClickListener(this, linked, 0))
        )
        this.returnBtn.setOnClickListener(DispatchingClickListener(this, 3))
        return root
    }

    /**
     * Both fields are assigned in onCreateView; reading them before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var textDescriptionTv: TextView
    lateinit var returnBtn: TextView
}
