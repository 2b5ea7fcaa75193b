/*
 * Builds an error screen from an error code and two titles that travel in the args Bundle set by
 * the three-argument constructor. onCreateView reads that Bundle back into the fields, fills the
 * title and subtitle views and, for three known codes, shows the back button and may replace the
 * description and button texts. The back button is wired to ViewClickListener at position 0 and
 * the text button to ControllerClickListener at position 1. handleBack and the back-button branch
 * both pop the controller tagged "player_controller_tag" when the lookup finds it.
 */
package app.ui.click

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import app.mvp2.BaseMvpController
import app.ui.click2.ControllerClickListener
import mobi.quasatec.Application
import mobi.quasatec.lite.R
import java.util.Objects

class ConnectionErrorController : BaseMvpController {

    /**
     * These fields only take their real values in onCreateView. Until the view is created,
     * handleBack sees errorCode 0 and matches none of its codes.
     */
    var errorCode: Int = 0
    var movieTitle = ""
    var episodeTitle = ""
    /**
     * lateinit views are assigned only in onCreateView; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var buttonTv: TextView
    lateinit var descriptionTv: TextView
    lateinit var backBtn: ImageButton

    constructor()
    /**
     * Passes empty titles, so the title and subtitle views show blank text for this code.
     */
    constructor(errorCode: Int) : this(errorCode, "", "")
    /**
     * The BUNDLE_* keys written here must match the keys onCreateView reads back from args.
     */
    constructor(errorCode: Int, movieTitle: String, episodeTitle: String)
            : super(Bundle().apply {
        putInt("BUNDLE_CODE", errorCode)
        putString("BUNDLE_MOVIE", movieTitle)
        putString("BUNDLE_EPISODE_TITLE", episodeTitle)
    })

    /**
     * Only the three codes that show the back button also pop the "player_controller_tag"
     * lookup before the default handling.
     */
    override fun handleBack(): Boolean {
        if (errorCode == 76846
            || errorCode == 474774
            || errorCode == 747663
        ) router.run {
            getControllerWithTag("player_controller_tag")?.let { popController(it) }
        }
        // Runs whether or not a player controller was popped, and its result is what this method
        // returns.
        return super.handleBack()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_controller_connection_error, container, false)
        // If args lacks these keys, getInt returns 0 and both titles fall back to "", so no code
        // branch below matches.
        errorCode = args.getInt("BUNDLE_CODE")
        movieTitle = args.getString("BUNDLE_MOVIE", "")
        episodeTitle = args.getString("BUNDLE_EPISODE_TITLE", "")
        buttonTv = view.findViewById(R.id.try_to_connect_text_view)
        descriptionTv = view.findViewById(R.id.error_description)
        view.findViewById<TextView>(R.id.title_tv).setText(movieTitle)
        view.findViewById<TextView>(R.id.subtitle_tv).setText(episodeTitle)
        backBtn = view.findViewById(R.id.back_btn)
        // Any other code, such as 0, leaves the back button's visibility and both texts as the
        // layout defines them.
        when (errorCode) {
            76846 -> {
                backBtn.visibility = View.VISIBLE
            }
            474774 -> {
                backBtn.visibility = View.VISIBLE
                // Only 474774 also relabels the action button; 747663 changes just the description
                // and 76846 only reveals the back button.
                descriptionTv.text = view.resources.getString(R.string.not_supported_streams)
                buttonTv.text = view.resources.getString(R.string.close)
            }
            747663 -> {
                backBtn.visibility = View.VISIBLE
                descriptionTv.text = view.resources.getString(R.string.any_video_stream_not_found)
            }
        }
        // Position 0 must stay paired with this controller, because that branch in
        // ViewClickListener casts its owner to ConnectionErrorController.
        backBtn.setOnClickListener(ViewClickListener(this, 0))
        buttonTv.setOnClickListener(ControllerClickListener(this, 1))
        return view
    }

    override fun injectDependencies() {
        // Throws NullPointerException when the component is null; nothing is injected from it
        // here.
        Objects.requireNonNull(Application.getComponent())
    }
}
