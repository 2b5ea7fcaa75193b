/*
 * Holds the state of a TV error-report form and turns it into a FeedbackRequest. setupErrorItems
 * and setupSource both choose between player, serial and movie from the same flag and the current
 * movie. For a serial to be recognised, movie must therefore be set before either is called.
 * sendData stores the form fields and launches submitFeedback in presenterScope. createRequest in
 * the companion reads the presenter's fields at call time, adding the device's ANDROID_ID.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.report_error

import android.content.Context
import android.provider.Settings
import app.movie.details.NoticeView
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.FeedbackErrorItem
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.data.model.request.FeedbackRequest
import mobi.quasatec.data.repositories.AppDataManager
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import tvfeedback.coroutines.submitFeedback
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEnd

class TvFeedbackPresenter(
    val context: Context,
    private val appDataManager: AppDataManager,
    val zonaApi: ApiSwitcher<ZonaApi>
) : MvpPresenter<TvFeedbackPresenter.TvFeedbackView>() {

    /**
     * The interface-level AddToEnd applies to every command, so each call is queued and replayed
     * in order; after showProgressBar(true) and then showProgressBar(false), a reattaching view
     * sees both.
     */
    @AddToEnd
    interface TvFeedbackView: MvpView, NoticeView {
        fun setSendDisabled(disabled: Boolean)
        fun showErrorItems(items: List<FeedbackErrorItem>)
        fun showProgressBar(visible: Boolean)
        fun showFeedbackSent()
        fun showErrorMessage(title: String, message: String)
    }

    /**
     * Each case is a singleton, which createRequest maps to the type strings "movie", "serial" and
     * "player".
     */
    sealed class FeedbackSource {
        object MovieSource: FeedbackSource()
        object SerialSource: FeedbackSource()
        object PlayerSource: FeedbackSource()
    }

    var movie: Movie? = null
    var streamInfo: StreamInfo? = null
    var source: FeedbackSource? = null
    var selectedErrorIndex = 0
    var reason: String? = null
    var errorItems: List<FeedbackErrorItem>? = null
    var descriptionRequired: Boolean = false
    /**
     * Sent as-is by createRequest, so the request carries an empty string unless it is assigned
     * first.
     */
    var errorType: String = ""
    var description: String = ""
    var email: String = ""

    /** The player's report lists the player errors; otherwise the movie's or serial's. */
    fun setupErrorItems(fromPlayer: Boolean) {
        val options = appDataManager.feedbackOptions
        // Precedence runs top-down, so fromPlayer wins even for a serial. A null feedbackOptions
        // or list becomes an empty list, and null entries are dropped, so errorItems is never null
        // after this call.
        errorItems = when {
            fromPlayer -> options?.playerErrorList
            // Comparing with true covers a null movie and a null or false serial flag; both fall
            // through to the movie list.
            movie?.serial == true -> options?.serialErrorList
            else -> options?.movieErrorList
        }.orEmpty().filterNotNull()
    }

    /**
     * Uses the same precedence as setupErrorItems, so with the same flag and movie the source
     * matches the error list shown.
     */
    fun setupSource(fromPlayer: Boolean) {
        source = when {
            fromPlayer -> FeedbackSource.PlayerSource
            movie?.serial == true -> FeedbackSource.SerialSource
            else -> FeedbackSource.MovieSource
        }
    }

    /** The form's label, description and e-mail go where createRequest reads them. */
    fun sendData(label: String, description: String, email: String) {
        reason = label
        this.description = description
        this.email = email
        // The call returns at once while submission runs in presenterScope, which Moxy cancels
        // when the presenter is destroyed.
        presenterScope.launch { submitFeedback() }
    }

    companion object {
        /**
         * The presenter is passed in explicitly, and every field is read when this runs, so values
         * changed afterwards are not reflected in the request.
         */
        fun createRequest(presenter: TvFeedbackPresenter): FeedbackRequest {
            val type = when (presenter.source) {
                is FeedbackSource.MovieSource -> "movie"
                is FeedbackSource.SerialSource -> "serial"
                is FeedbackSource.PlayerSource -> "player"
                // A null source means setupSource was never called, giving an empty type.
                null -> ""
            }

            // Arguments are positional, so their order must follow FeedbackRequest's constructor
            // parameters.
            return FeedbackRequest(
                type,
                presenter.errorType,
                presenter.movie?.id,
                presenter.streamInfo,
                presenter.description,
                presenter.email,
                presenter.reason,
                Settings.Secure.getString(presenter.context.contentResolver, Settings.Secure.ANDROID_ID)
            )
        }
    }
}
