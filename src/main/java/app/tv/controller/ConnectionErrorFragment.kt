/*
 * Shows a connection error screen with a description, a title, an optional subtitle, a back button
 * and an action button, and reports the user's choice to the target controller through
 * onActivityResult under the request code. The constructors pack all texts into the args bundle.
 * onCreateView reads them back, fills in string resources when the description or button text is
 * missing, binds the views and wires the buttons. The buttons only report a result and leave
 * popping the screen to the receiver, while handleBack pops the screen itself before reporting.
 */
package app.tv.controller

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.mvp2.BaseMvpController
import mobi.quasatec.lite.R

class ConnectionErrorFragment : BaseMvpController {
    /**
     * These views are set only in onCreateView, and reading them before that throws.
     */
    lateinit var backButton: ImageButton
    lateinit var screenTitleTxtView: TextView
    lateinit var screenSubtitleTxtView: TextView
    lateinit var actionButton: AppCompatButton
    lateinit var errorDescriptionTextView: TextView

    /**
     * These fields hold defaults until onCreateView copies the values out of args.
     */
    var requestCode: Int = 0
    var errorDescription: String = ""
    var buttonText: String = ""
    var toolbarTitleText: String = ""
    var toolbarSubtitleText: String = ""

    /**
     * Stores every value in args under its key, and onCreateView reads them back from there.
     */
    constructor(
        requestCode: Int,
        errorDescription: String?,
        buttonText: String?,
        toolbarTitleText: String,
        toolbarSubtitleText: String
    ) : super(Bundle().also { bundle ->
        bundle.putInt(REQUEST_CODE_KEY, requestCode)
        bundle.putString(ERROR_DESCRIPTION_KEY, errorDescription)
        bundle.putString(BUTTON_TEXT_KEY, buttonText)
        bundle.putString(TOOLBAR_TITLE_TEXT_KEY, toolbarTitleText)
        bundle.putString(TOOLBAR_SUBTITLE_TEXT_KEY, toolbarSubtitleText)
    })

    // Request code 876489; a missing title and the subtitle are empty strings.
    constructor(
        connectionErrorDescription: String?,
        refreshButtonTitle: String?,
        toolbarTitleText: String? = null
    ) : this(
        876489,
        connectionErrorDescription,
        refreshButtonTitle,
        toolbarTitleText ?: "",
        ""
    )

    constructor() : super()

    override fun handleBack(): Boolean {
        router.popCurrentController()
        // The hardware back action reports RESULT_OK, while the on-screen back button reports
        // RESULT_CANCELED and does not pop the screen.
        targetController?.onActivityResult(requestCode, Activity.RESULT_OK, null)
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_tv_controller_connection_error, container, false)
        // A missing key yields request code 0, and empty text for the title and subtitle.
        requestCode = args.getInt(REQUEST_CODE_KEY)
        // Bundle.getString with a default also returns the default when the key maps to null, so a
        // null description or button text passed to the constructor shows cannot_get_data or
        // try_to_connect.
        errorDescription = args.getString(ERROR_DESCRIPTION_KEY, view.resources.getString(R.string.cannot_get_data))
        buttonText = args.getString(BUTTON_TEXT_KEY, view.resources.getString(R.string.try_to_connect))
        toolbarTitleText = args.getString(TOOLBAR_TITLE_TEXT_KEY, "")
        toolbarSubtitleText = args.getString(TOOLBAR_SUBTITLE_TEXT_KEY, "")
        // Each !! throws if the inflated layout lacks that id.
        backButton = view.findViewById<ImageButton>(R.id.backBtn)!!
        screenTitleTxtView = view.findViewById<TextView>(R.id.titleTxtView)!!
        screenSubtitleTxtView = view.findViewById<TextView>(R.id.subtitleTxtView)!!
        errorDescriptionTextView = view.findViewById<TextView>(R.id.errorDescriptionTxtView)!!
        actionButton = view.findViewById<AppCompatButton>(R.id.actionBtn)!!

        errorDescriptionTextView.text = errorDescription
        screenTitleTxtView.text = toolbarTitleText
        toolbarSubtitleText.let {
            // The subtitle is made visible only for non-empty text; the second constructor always
            // passes an empty one, so on that path the view stays as the layout sets it.
            if (it.isNotEmpty()) {
                screenSubtitleTxtView.visibility = View.VISIBLE
                screenSubtitleTxtView.text = it
            }
        }
        actionButton.text = buttonText
        backButton.setOnClickListener {
            targetController?.onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
        }

        actionButton.setOnClickListener {
            targetController?.onActivityResult(requestCode, Activity.RESULT_OK, null)
        }

        // Outside touch mode, as with key or remote navigation, the action button takes focus so
        // it can be pressed at once.
        if (!view.isInTouchMode) {
            actionButton.requestFocus()
        }
        return view
    }

    companion object {
        private const val REQUEST_CODE_KEY = "REQUEST_CODE_KEY"
        private const val ERROR_DESCRIPTION_KEY = "ERROR_DESCRIPTION_KEY"

        private const val BUTTON_TEXT_KEY = "BUTTON_TEXT_KEY"

        private const val TOOLBAR_TITLE_TEXT_KEY = "TOOLBAR_TITLE_TEXT_KEY"

        private const val TOOLBAR_SUBTITLE_TEXT_KEY = "TOOLBAR_SUBTITLE_TEXT_KEY"
    }
}
