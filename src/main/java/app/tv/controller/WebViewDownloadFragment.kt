/*
 * Shows a screen with download and cancel buttons and reports the user's choice to the target
 * controller via onActivityResult, under the request code kept in args. Download reports
 * RESULT_OK, while cancel or back reports RESULT_CANCELED.
 */
package app.tv.controller

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import app.mvp2.BaseMvpController
import mobi.quasatec.lite.R

class WebViewDownloadFragment : BaseMvpController {

    lateinit var downloadButton: AppCompatButton
    lateinit var cancelButton: AppCompatButton
    /**
     * Stays 0 until onCreateView reads it from args, and reading it also yields 0 when the
     * no-argument constructor stored no code.
     */
    var requestCode: Int = 0

    constructor() : super()

    // The passed code is stored in the args and reported back with every result.
    constructor(requestCode: Int) : super(Bundle().also { bundle ->
        bundle.putInt(BUNDLE_CODE, requestCode)
    })

    override fun handleBack(): Boolean {
        // Unlike the buttons, back pops this screen itself before reporting the cancel.
        router.popCurrentController()
        targetController?.onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_tv_controller_webview_download, container, false)
        requestCode = args.getInt(BUNDLE_CODE)
        downloadButton = view.findViewById<AppCompatButton>(R.id.downloadWebViewButton)!!
        cancelButton = view.findViewById<AppCompatButton>(R.id.cancelButton)!!
        // Outside touch mode, focus goes to the download button so that key navigation starts
        // there.
        if (!view.isInTouchMode) {
            downloadButton.requestFocus()
        }
        downloadButton.setOnClickListener {
            targetController?.onActivityResult(requestCode, Activity.RESULT_OK, null)
        }

        cancelButton.setOnClickListener {
            targetController?.onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
        }
        return view
    }

    // Nothing to inject: the screen has no presenter.
    override fun injectDependencies() {}

    companion object {
        private const val BUNDLE_CODE = "BUNDLE_CODE"
    }
}
