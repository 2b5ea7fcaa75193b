/*
 * Drives a player error-report screen. On first attach it reads the feedback options from
 * AppDataManager and shows the player error choices. sendError hands the report to
 * SendPlayerFeedbackCoroutine inside presenterScope, and passes this presenter along with the
 * report fields.
 */
package mobi.quasatec.mvp.presenter.report_error

import android.content.Context
import android.os.Build
import app.feedback.SendPlayerFeedbackCoroutine
import kotlinx.coroutines.launch
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.FeedbackErrorItem
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.data.repositories.AppDataManager
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import moxy.viewstate.strategy.alias.Skip

class ReportErrorPlayerPresenter(
        val context: Context,
        val zonaApi: ApiSwitcher<ZonaApi>,
        private val appDataManager: AppDataManager
) : MvpPresenter<ReportErrorPlayerPresenter.ReportErrorPlayerView>() {

    fun sendError(
        source: String,
        message: String,
        email: String,
        episodeKey: String?,
        movieId: Long,
        streamInfo: StreamInfo?
    ) {
        presenterScope.launch {
            // The object is built and invoked at once. Its arguments follow a different order from
            // sendError's parameters, with source placed after episodeKey, so keep them in step
            // with the constructor when editing.
            SendPlayerFeedbackCoroutine(
                this@ReportErrorPlayerPresenter, message, email, episodeKey, source, movieId, streamInfo
            )()
        }
    }

    fun showMovieInfo(movie: Movie) {
        viewState.showReportSent(movie.name, movie.year)
    }


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val feedbackOptions = appDataManager.feedbackOptions
        // A missing options object and a missing list both fall back to an empty list, so the view
        // still receives showErrorItems.
        val playerErrorList = feedbackOptions
            ?.playerErrorList
            ?: emptyList()
        val filteredList = playerErrorList.filterNotNull()
        // On Android 9 (API 28) and above, the view is also asked to show a permission hint before
        // the error items.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            viewState.showPermissionHint()
        }
        viewState.showErrorItems(filteredList)
    }

    /**
     * OneExecution on the interface makes unannotated methods one-shot. AddToEndSingle keeps only
     * the latest error list for a reattached view, and Skip drops the hint when no view is
     * attached.
     */
    @OneExecution
    interface ReportErrorPlayerView : MvpView {
        @AddToEndSingle
        fun showErrorItems(errorItems: List<FeedbackErrorItem>)

        fun showReportSent(title: String, desc: String)

        fun setLoading(visible: Boolean)

        @Skip
        fun showPermissionHint()

        fun closeAsSent()
        fun showSendFailed()
    }
}
