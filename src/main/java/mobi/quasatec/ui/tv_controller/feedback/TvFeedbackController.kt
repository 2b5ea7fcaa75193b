/*
 * A screen for reporting a problem with a movie. It takes the movie and stream info from its
 * arguments, hands them to the presenter, and starts loading feedback info in the presenter's
 * coroutine scope. The presenter then drives the view through the `TvFeedbackView` callbacks:
 * error items to choose from, the chosen error's label, progress, messages and the final sent
 * state. Choosing an item in the error grid goes back to the presenter through `changeChecked`,
 * and the send button passes the label and both text fields to `sendData`. Leaving the screen
 * depends on whether the target controller is the player.
 */
package mobi.quasatec.ui.tv_controller.feedback

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp2.BaseMvpController
import feedback.errors.ui.FeedbackErrorAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mobi.quasatec.Application
import mobi.quasatec.data.model.FeedbackErrorItem
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.report_error.TvFeedbackPresenter
import mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController
import moxy.presenter.InjectPresenter
import moxy.presenterScope
import tvfeedback.coroutines.loadFeedbackInfo

class TvFeedbackController : BaseMvpController,
        TvFeedbackPresenter.TvFeedbackView {

    @InjectPresenter
    lateinit var presenter: TvFeedbackPresenter

    private lateinit var movieErrorLabel: AppCompatTextView
    private lateinit var errorDescriptionEdtTxt: AppCompatEditText
    private lateinit var userEmailEdtTxt: AppCompatEditText
    private lateinit var sendReportButton: AppCompatButton
    private lateinit var sendReportPrBar: ProgressBar
    private lateinit var errorList: RecyclerView
    private lateinit var messageSentLabel: AppCompatTextView
    private lateinit var returnPrevScreenButton: AppCompatButton

    /**
     * The error grid shows two columns.
     */
    private val spanCount = 2

    override fun setProgress(progress: Int) {
        view?.context?.let {
            // The `Int` overload of `Toast.makeText` treats `progress` as a string resource id,
            // not as a number to show. Without an attached view, nothing is shown.
            Toast.makeText(it, progress, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * This constructor gives empty arguments, so `movie` and `stream_info` are read back as null
     * in `onCreateView`.
     */
    constructor() : super()

    /**
     * The keys "movie" and "stream_info" must match the `getSerializable` calls in `onCreateView`.
     */
    constructor(movie: Movie?, streamInfo: StreamInfo?, episodeKey: String?) : super(Bundle().apply {
        putSerializable("movie", movie)
        putSerializable("stream_info", streamInfo)
        putSerializable("episode_key", episodeKey)
    })

    override fun handleBack(): Boolean {

        // When the player is the target, the player gets a result call with result code -1
        // (`RESULT_OK`) and this controller does not pop itself. Returning true consumes back in
        // both cases.
        if (targetController is TvPlayerController) {
            // Returns a result to the player instead of leaving the screen
            targetController?.onActivityResult(239879, -1, Intent())
        } else {
            router.popCurrentController()
        }

        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_tv_controller_feedback,
                container, false)

        view.findViewById<Toolbar>(R.id.toolbar).run {
            setNavigationOnClickListener {
                router.popCurrentController()
            }
        }

        movieErrorLabel = view.findViewById(R.id.movieErrorLabel)
        errorDescriptionEdtTxt = view.findViewById(R.id.errorDescriptionEdtTxt)
        userEmailEdtTxt = view.findViewById(R.id.userEmailEdtTxt)
        sendReportButton = view.findViewById(R.id.sendReportButton)
        sendReportPrBar = view.findViewById(R.id.sendReportPrBar)
        errorList = view.findViewById(R.id.errorList)
        messageSentLabel = view.findViewById(R.id.messageSentLabel)
        returnPrevScreenButton = view.findViewById(R.id.returnPrevScreenButton)

        val movie = args.getSerializable("movie")

        // Anything other than a `Movie`, null included, leaves the presenter without a movie.
        presenter.movie = if (movie is Movie) {
            movie
        } else {
            null
        }

        // The load runs on the IO dispatcher inside the presenter's scope, so it is tied to the
        // presenter's lifetime and not to this view.
        presenter.presenterScope.launch(Dispatchers.IO) { presenter.loadFeedbackInfo(presenter.movie) }

        // Both setups run only when there is a target, and each is told whether that target is the
        // player. With no target, neither is called.
        targetController?.run {
            presenter.setupErrorItems(this is TvPlayerController)
            presenter.setupSource(this is TvPlayerController)
        }
        // A missing value or one of the wrong type becomes null.
        presenter.streamInfo = args.getSerializable("stream_info") as? StreamInfo

        sendReportButton.setOnClickListener {
            // The label is filled only by `showErrorMessage`, so an empty label means no error has
            // been chosen yet. `activity!!` throws if the controller is detached.
            if (movieErrorLabel.text.isEmpty()) {
                showMessage(activity!!.getString(R.string.message_warning_feedback))
            } else {
                presenter.sendData(
                        movieErrorLabel.text.toString(),
                        errorDescriptionEdtTxt.text.toString(),
                        userEmailEdtTxt.text.toString()
                )
            }
        }

        returnPrevScreenButton.setOnClickListener {
            router.popCurrentController()
        }

        return view
    }

    // Sending reports failures through setProgress and showMessage only.
    override fun hideMessage() {}

    override fun showMessage(message: String) {
        view?.context?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun injectDependencies() {
        val component = Application.getComponent()
        // Builds the presenter by hand from the application component's context, data manager and
        // API providers.
        presenter = TvFeedbackPresenter(component.context, component.appDataManagerProvider.get(), component.zonaApiProvider.get())
    }

    override fun setSendDisabled(disabled: Boolean) {
        sendReportButton.isEnabled = !disabled
    }

    override fun showProgressBar(visible: Boolean) {
        // A text scale of 0 hides the button label while the spinner shows.
        sendReportPrBar.setVisibility(if (visible) View.VISIBLE else View.GONE)
        sendReportButton.setTextScaleX(if (visible) 0f else 1f)
    }

    override fun showErrorMessage(selectedErrorItem: String, decryptedErrorItem: String) {

        // Formats the label from a string resource with the two given values as its arguments. If
        // `resources` is null, the label is set to null.
        movieErrorLabel.text = resources?.getString(R.string.report_error_label,
                selectedErrorItem, decryptedErrorItem)
    }

    override fun showFeedbackSent() {
        // 8 is `View.GONE` and 0 is `View.VISIBLE`: the form is hidden and the confirmation is
        // shown in its place.
        movieErrorLabel.setVisibility(8)
        errorDescriptionEdtTxt.setVisibility(8)
        userEmailEdtTxt.setVisibility(8)
        sendReportButton.setVisibility(8)
        sendReportPrBar.setVisibility(8)
        errorList.setVisibility(8)

        messageSentLabel.setVisibility(0)
        returnPrevScreenButton.setVisibility(0)

        // Moves focus to the only visible button, so the remote can act on it straight away.
        returnPrevScreenButton.requestFocus()
    }

    override fun showErrorItems(errorList: List<FeedbackErrorItem>) {

        // The parameter shadows the field, so `this.` is needed to reach the `RecyclerView`.
        this.errorList.apply {
            val gridLayoutManager = GridLayoutManager(activity, spanCount, GridLayoutManager.VERTICAL, false)

            layoutManager = gridLayoutManager
            setHasFixedSize(true)
            // The adapter gets its own mutable copy of the list, and it reports the key of each
            // chosen item to `changeChecked`.
            adapter = FeedbackErrorAdapter(errorList.toMutableList(), ::changeChecked)
            requestFocus()
        }
    }

    private fun changeChecked(checkedError: String) {
        presenter.errorType = checkedError
        // Only the "other" item requires a description. Every other choice clears it.
        presenter.descriptionRequired = checkedError == "other"
    }
}
