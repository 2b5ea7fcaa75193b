/*
 * Shows a form for reporting a problem with a movie or series: four radio buttons labelled from
 * the feedback options, a description field, an email field and a send button. The Movie arrives
 * through the constructor's argument bundle and is read back in onCreateView, which wires the
 * views and fills the title and radio labels. Pressing send finds the checked button, checks the
 * description length for the "other" type, then passes that item's type, email and text to the
 * presenter's sendError. setLoading, closeAsSent and showSendFailed are the view callbacks that
 * answer the send.
 */
package mobi.quasatec.ui.controller.report_error

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import mobi.quasatec.Application
import mobi.quasatec.data.model.FeedbackErrorItem
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.report_error.ReportErrorPresenter
import moxy.presenter.InjectPresenter
import app.mvp2.BaseMvpController

class ReportErrorController : BaseMvpController, ReportErrorPresenter.ReportErrorView {

    @InjectPresenter
    lateinit var presenter: ReportErrorPresenter

    lateinit var radioBtn1: RadioButton
    lateinit var radioBtn2: RadioButton
    lateinit var radioBtn3: RadioButton
    lateinit var radioBtn4: RadioButton
    private lateinit var descriptionTv: TextView
    private lateinit var descriptionEt: TextInputEditText
    private lateinit var emailEt: TextInputEditText
    private lateinit var sendButton: AppCompatButton
    private lateinit var progressBar: ProgressBar

    private var movie: Movie? = null
    /**
     * Keyed by radio button view id, filled only by showErrorItems; until then every lookup yields
     * null, so no type counts as "other" and nothing is sent.
     */
    private var errorItems = emptyMap<Int, FeedbackErrorItem?>()

    constructor() : super()

    /**
     * The movie travels in the args bundle under MOVIE_ARG; with the no-argument constructor the
     * bundle lacks it, movie stays null and no title or labels are filled.
     */
    constructor(movie: Movie) : super(
        args = Bundle().apply {
            putSerializable(MOVIE_ARG, movie)
        }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        movie = args.getSerializable(MOVIE_ARG) as Movie?
        return inflater.inflate(R.layout.view_controller_report_error, container, false).also {
            it.findViewById<Toolbar>(R.id.toolbar)!!.apply {
                setNavigationOnClickListener { router?.popCurrentController() }
            }
            radioBtn1 = it.findViewById(R.id.radioButton1)!!
            radioBtn2 = it.findViewById(R.id.radioButton2)!!
            radioBtn3 = it.findViewById(R.id.radioButton3)!!
            radioBtn4 = it.findViewById(R.id.radioButton4)!!
            descriptionTv = it.findViewById(R.id.descriptionTv)!!
            descriptionEt = it.findViewById(R.id.descriptionEt)!!
            emailEt = it.findViewById(R.id.emailEt)!!
            sendButton = it.findViewById(R.id.sendErrorBtn)!!
            progressBar = it.findViewById(R.id.progressBar)!!

            // With no button checked the id is View.NO_ID, which has no entry in errorItems, so
            // validation passes and sendErrorReport finds a null type and sends nothing.
            sendButton.setOnClickListener {
                val checkedButton = listOf(radioBtn1, radioBtn2, radioBtn3, radioBtn4)
                    .firstOrNull { radioButton -> radioButton.isChecked }
                validateDescription(checkedButton?.id ?: View.NO_ID)
            }

            radioBtn1.setOnClickListener { button ->
                focusDescription(button.id)
            }

            radioBtn2.setOnClickListener { button ->
                focusDescription(button.id)
            }

            radioBtn3.setOnClickListener { button ->
                focusDescription(button.id)
            }

            radioBtn4.setOnClickListener { button ->
                focusDescription(button.id)
            }

            // Must run after the radio buttons are assigned above, since showErrorItems reads and
            // relabels them. A serial picks serialErrorList, anything else movieErrorList; missing
            // options give an empty list.
            movie?.let { movie ->
                val errorItems = if (movie.serial) {
                    presenter.appDataManager.feedbackOptions?.serialErrorList ?: emptyList()
                } else {
                    presenter.appDataManager.feedbackOptions?.movieErrorList ?: emptyList()
                }.filterNotNull()
                presenter.viewState.showMovie(movie)
                presenter.viewState.showErrorItems(errorItems)
            }
        }
    }

    /**
     * Builds the presenter by hand from the application component's providers for context, API and
     * data manager.
     */
    override fun injectDependencies() {
        val component = Application.getComponent()
        presenter = ReportErrorPresenter(
            context = component.contextProvider.get(),
            zonaApi = component.zonaApiProvider.get(),
            appDataManager = component.appDataManagerProvider.get()
        )
    }

    override fun showMovie(movie: Movie) {
        descriptionTv.text = activity?.getString(R.string.report_error_label, movie.name, movie.year)
    }

    override fun showErrorItems(errorTypes: List<FeedbackErrorItem>) {
        // Pairs buttons with items by position; with two items, buttons 3 and 4 map to null.
        errorItems = listOf(
            radioBtn1,
            radioBtn2,
            radioBtn3,
            radioBtn4
        ).mapIndexed { i, radioButton ->
            radioButton.id to errorTypes.getOrNull(i)
        }.toMap()

        radioBtn1.text = errorItems[radioBtn1.id]?.name ?: ""
        radioBtn2.text = errorItems[radioBtn2.id]?.name ?: ""
        radioBtn3.text = errorItems[radioBtn3.id]?.name ?: ""
        radioBtn4.text = errorItems[radioBtn4.id]?.name ?: ""

        // A button whose label came out empty, such as one mapped to null, is disabled and removed
        // from layout.
        listOf(
            radioBtn1,
            radioBtn2,
            radioBtn3,
            radioBtn4
        ).forEach { radioButton ->
            if (radioButton.text.isEmpty()) {
                radioButton.isEnabled = false
                radioButton.visibility = View.GONE
            }
        }
    }

    override fun closeAsSent() {
        router?.popCurrentController()
        // The target is told of success only after this controller is popped.
        targetController?.onActivityResult(44664, Activity.RESULT_OK, null)
    }

    override fun setLoading(loading: Boolean) {
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        descriptionEt.isEnabled = !loading
        emailEt.isEnabled = !loading
        radioBtn1.isEnabled = !loading
        radioBtn2.isEnabled = !loading
        radioBtn3.isEnabled = !loading
        radioBtn4.isEnabled = !loading
        sendButton.isEnabled = !loading
    }

    override fun showSendFailed() {
        Toast.makeText(activity!!, "Что-то полшло не так", Toast.LENGTH_SHORT).show()
    }

    // The "other" error type needs a written description
    fun isOtherErrorType(errorType: Int) = when {
        // Map.getOrDefault needs API 24 (N), so older devices use the index lookup; both return
        // null for an unknown id.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> errorItems.getOrDefault(
            errorType,
            null
        )?.type == "other"
        else -> errorItems[errorType]?.type == "other"
    }

    fun validateDescription(errorType: Int) {
        // The description must exceed 20 characters for an "other" type: 20 characters shows the
        // toast, 21 goes on to send.
        if (isOtherErrorType(errorType) && (descriptionEt.text?.length ?: 0) <= 20) {
            Toast.makeText(activity!!, "Требуется как минимум 20 символов", Toast.LENGTH_LONG)
                .show()
        } else {
            sendErrorReport(errorType)
        }
    }

    /**
     * Selecting the "other" type moves focus to the description field so the user can type the
     * required text; any other type drops focus from it.
     */
    fun focusDescription(errorType: Int) {
        when {
            isOtherErrorType(errorType) -> descriptionEt.requestFocus()
            else -> descriptionEt.clearFocus()
        }
    }

    fun sendErrorReport(errorType: Int) {
        val type = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> errorItems.getOrDefault(
                errorType,
                null
            )?.type
            else -> errorItems[errorType]?.type
        }
        val text = descriptionEt.text.toString()
        val email = emailEt.text.toString()
        // A checked button whose id has no item in errorItems produces a null type, and then
        // sendError is not called at all.
        if (type != null) {
            presenter.sendError(
                movie = movie ?: Movie(
                    -1,
                    "",
                    "",
                    "",
                    "",
                    "",
                    emptyList(),
                    emptyList(),
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    emptyList(),
                    "",
                    emptyList(),
                    "",
                    "",
                    emptyList(),
                    "",
                    "",
                    "",
                    emptyList(),
                    false,
                    false
                ),
                errorType = type,
                email = email,
                description = text
            )
        }
    }

    companion object {

        private const val MOVIE_ARG = "movie"
    }
}
