/*
 * Lets a user report a playback problem for a movie, and optionally an episode and a stream, on a
 * landscape screen with four choice buttons, a description field and an email field. The
 * constructor packs the movie, stream info and episode key into the argument bundle, and
 * onCreateView reads them back, wires the views and asks the presenter to show the movie's info.
 * showErrorItems maps each button's view id to a FeedbackErrorItem by position, and that map
 * drives validation, focus and the type that is sent. A send runs from the button through
 * validateAndSendError and sendErrorReport to the presenter. The view callbacks setLoading,
 * showReportSent, closeAsSent and showSendFailed then update the screen.
 */
package mobi.quasatec.ui.controller.report_error

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar

import com.google.android.material.textfield.TextInputEditText

import app.mvp2.BaseMvpController


import moxy.presenter.InjectPresenter

import mobi.quasatec.Application
import mobi.quasatec.data.model.FeedbackErrorItem
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.report_error.ReportErrorPlayerPresenter

class ReportErrorPlayerController : BaseMvpController,
    ReportErrorPlayerPresenter.ReportErrorPlayerView {
    /**
     * Stores all three values in the argument bundle, even when null, and onCreateView reads them
     * back under the same keys.
     */
    constructor(
        movie: Movie?,
        episodeKey: String?,
        streamInfo: StreamInfo?
    ) : super(
        Bundle()
            .apply {
                putSerializable(Keys.MOVIE_KEY, movie)
                putSerializable(Keys.STREAM_INFO_KEY, streamInfo)
                putString(Keys.EPISODE_KEY, episodeKey)
            }
    )

    constructor() : super()

    @InjectPresenter
    lateinit var presenter: ReportErrorPlayerPresenter

    lateinit var radioButton: RadioButton
    lateinit var radioButton2: RadioButton
    lateinit var radioButton3: RadioButton
    lateinit var radioButton4: RadioButton
    lateinit var sendButton: AppCompatButton
    lateinit var textDescriptionField: TextInputEditText
    lateinit var emailTextField: TextInputEditText
    lateinit var progressBar: ProgressBar
    lateinit var descriptionTv: TextView

    private var movie: Movie? = null
    private var streamInfo: StreamInfo? = null
    private var episodeKey: String? = null
    /**
     * Keyed by radio button view id and filled only in showErrorItems. Until then every lookup
     * gives null, so no report can be sent.
     */
    private var feedbackErrorItemsById: Map<Int, FeedbackErrorItem> = emptyMap()

    /**
     * Builds the presenter from the application component's providers, and the binder's
     * providePresenter hands this same instance to Moxy.
     */
    override fun injectDependencies() {
        val component = Application.getComponent()
        presenter = ReportErrorPlayerPresenter(
            component.contextProvider.get(),
            component.zonaApiProvider.get(),
            component.appDataManagerProvider.get()
        )
    }

    /**
     * Shifts the root view right by the display cutout's left safe inset and sets its other three
     * margins to zero. Nothing happens when the window insets or the cutout are absent.
     */
    override fun showPermissionHint() {
        val rootInsets = activity?.window?.decorView?.rootWindowInsets

        rootInsets?.displayCutout?.let { displayCutout ->
            val leftCutoutGap = displayCutout.safeInsetLeft
            val layoutParams = view?.layoutParams as ViewGroup.MarginLayoutParams

            layoutParams.setMargins(leftCutoutGap, 0, 0, 0)
            view?.layoutParams = layoutParams
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Forces landscape while this screen is open; the toolbar handler switches back to sensor
        // portrait when leaving.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        movie = args.getSerializable(Keys.MOVIE_KEY) as Movie?
        streamInfo = args.getSerializable(Keys.STREAM_INFO_KEY) as StreamInfo?
        episodeKey = args.getString(Keys.EPISODE_KEY)

        val view =
            inflater.inflate(R.layout.view_controller_report_error_player, container, false)

        // Each !! turns a view id missing from the layout into an immediate NullPointerException.
        radioButton = view.findViewById(R.id.radioButton1)!!
        radioButton2 = view.findViewById(R.id.radioButton2)!!
        radioButton3 = view.findViewById(R.id.radioButton3)!!
        radioButton4 = view.findViewById(R.id.radioButton4)!!
        emailTextField = view.findViewById(R.id.emailEditText)!!
        textDescriptionField = view.findViewById(R.id.editText)!!
        sendButton = view.findViewById(R.id.sendErrorBtn)!!
        progressBar = view.findViewById(R.id.progressBar)!!
        descriptionTv = view.findViewById(R.id.descriptionTv)!!

        val toolbar: Toolbar = view.findViewById(R.id.toolbar)!!
        // Any toolbar menu item closes the screen, clears keep-screen-on and restores sensor
        // portrait; returning true marks the click as handled.
        toolbar.setOnMenuItemClickListener {
            router.popController(this)
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            true
        }

        sendButton.setOnClickListener {
            // Takes the first checked button in list order. With none checked the id is -1, which
            // has no map entry, so sendErrorReport sends nothing.
            val checkedButton = listOf(radioButton, radioButton2, radioButton3, radioButton4)
                .firstOrNull { it.isChecked }
            validateAndSendError(checkedButton?.id ?: -1)
        }

        // The buttons are not grouped, so each click goes through selectRadioButtonById to keep a
        // single one checked.
        radioButton.setOnClickListener { selectRadioButtonById(radioButton.id) }
        radioButton2.setOnClickListener { selectRadioButtonById(radioButton2.id) }
        radioButton3.setOnClickListener { selectRadioButtonById(radioButton3.id) }
        radioButton4.setOnClickListener { selectRadioButtonById(radioButton4.id) }

        movie?.let { presenter.showMovieInfo(it) }
        return view
    }

    fun isOtherErrorType(radioButtonId: Int): Boolean {
        // An unmapped id gives null, which never equals "other", so it is treated as a regular
        // type.
        return feedbackErrorItemsById[radioButtonId]?.type == "other"
    }

    // An error of type "other" needs a description longer than 20 characters
    fun validateAndSendError(radioButtonId: Int) {
        if (isOtherErrorType(radioButtonId)) {
            // A null text counts as length 0. For example, a 20-character description is rejected
            // and a 21-character one is sent.
            if (textDescriptionField.text?.length ?: 0 > 20) {
                sendErrorReport(radioButtonId)
            } else {
                Toast.makeText(
                    activity!!,
                    "Требуется как минимум 20 символов",
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            sendErrorReport(radioButtonId)
        }
    }

    fun selectRadioButtonById(radioButtonId: Int) {
        // Unchecks all four first, so at most one ends up checked; an id that matches no button
        // leaves all of them unchecked.
        radioButton.isChecked = false
        radioButton2.isChecked = false
        radioButton3.isChecked = false
        radioButton4.isChecked = false

        // Moves focus into the description for the type that requires it, and takes focus away
        // from it otherwise.
        if (isOtherErrorType(radioButtonId)) {
            textDescriptionField.requestFocus()
        } else {
            textDescriptionField.clearFocus()
        }

        when (radioButtonId) {
            radioButton.id -> radioButton.isChecked = true
            radioButton2.id -> radioButton2.isChecked = true
            radioButton3.id -> radioButton3.isChecked = true
            radioButton4.id -> radioButton4.isChecked = true
        }
    }

    /**
     * Closes itself, then passes a fixed request code and RESULT_OK with no data to the target
     * controller, if one is set.
     */
    override fun closeAsSent() {
        router.popCurrentController()
        targetController?.onActivityResult(
            88585,
            Activity.RESULT_OK,
            null
        )
    }

    fun sendErrorReport(radioButtonId: Int) {
        // A null type from an unmapped id means the presenter is never called. A missing movie is
        // sent as id -1.
        val type = feedbackErrorItemsById[radioButtonId]?.type
        val description = textDescriptionField.text.toString()
        val email = emailTextField.text.toString()
        type?.let {
            presenter.sendError(
                it,
                description,
                email,
                episodeKey,
                movie?.id ?: -1L,
                streamInfo
            )
        }
    }

    override fun showReportSent(name: String, year: String) {
        // With no attached activity the label text becomes null.
        val descriptionText =
            activity?.getString(R.string.report_error_label, name, year)
        descriptionTv.text = descriptionText
    }

    override fun showErrorItems(errorTypes: List<FeedbackErrorItem>) {
        val buttons = listOf(
            radioButton,
            radioButton2,
            radioButton3,
            radioButton4
        )
        // Pairs buttons with items by position. With two items, the first two buttons get entries
        // and the last two get none.
        feedbackErrorItemsById = buttons.mapIndexedNotNull { index, radioButton ->
            val itemByIndex = errorTypes.getOrNull(index) ?: return@mapIndexedNotNull null
            radioButton.id to itemByIndex
        }.toMap()

        // Buttons without an item show empty text but stay enabled and clickable.
        radioButton.text =
            feedbackErrorItemsById[radioButton.id]?.name ?: ""
        radioButton2.text =
            feedbackErrorItemsById[radioButton2.id]?.name ?: ""
        radioButton3.text =
            feedbackErrorItemsById[radioButton3.id]?.name ?: ""
        radioButton4.text =
            feedbackErrorItemsById[radioButton4.id]?.name ?: ""
    }

    /**
     * Disables every input while loading, so no second send and no change of choice can start
     * mid-request.
     */
    override fun setLoading(loading: Boolean) {
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        radioButton.isEnabled = !loading
        radioButton2.isEnabled = !loading
        radioButton3.isEnabled = !loading
        radioButton4.isEnabled = !loading
        sendButton.isEnabled = !loading
        textDescriptionField.isEnabled = !loading
        emailTextField.isEnabled = !loading
    }

    override fun showSendFailed() {
        Toast.makeText(activity!!, "Что-то пошло не так", Toast.LENGTH_SHORT).show()
    }

    /**
     * Bundle keys shared by the constructor that writes the arguments and onCreateView that reads
     * them.
     */
    private object Keys {
        const val MOVIE_KEY = "movie"
        const val STREAM_INFO_KEY = "stream_info"
        const val EPISODE_KEY = "episode_key"
    }
}
