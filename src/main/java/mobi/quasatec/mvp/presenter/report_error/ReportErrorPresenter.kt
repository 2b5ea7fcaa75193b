/*
 * Handles a movie error-report screen. sendError launches SendMovieFeedbackCoroutine in
 * presenterScope with this presenter and the report fields. The view contract offers loading,
 * failure, movie and close commands, and this class calls none of them itself.
 */
package mobi.quasatec.mvp.presenter.report_error

import android.content.Context
import app.feedback.SendMovieFeedbackCoroutine
import kotlinx.coroutines.launch
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.FeedbackErrorItem
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.AppDataManager
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

class ReportErrorPresenter(
        val context: Context,
        val zonaApi: ApiSwitcher<ZonaApi>,
        val appDataManager: AppDataManager
) : MvpPresenter<ReportErrorPresenter.ReportErrorView>() {

    fun sendError(movie: Movie, errorType: String, email: String, description: String) {
        presenterScope.launch {
            // description comes before email here, although sendError takes email first. Keep this
            // order in step with the constructor.
            SendMovieFeedbackCoroutine(this@ReportErrorPresenter, movie, errorType, description, email)()
        }
    }

    /**
     * Unannotated methods run once. AddToEndSingle keeps only the latest loading flag, error list
     * and movie for a reattached view.
     */
    @OneExecution
    interface ReportErrorView : MvpView {
        @AddToEndSingle
        fun showErrorItems(errorItems: List<FeedbackErrorItem>)

        @AddToEndSingle
        fun setLoading(show: Boolean)
        fun showSendFailed()

        @AddToEndSingle
        fun showMovie(movie: Movie)

        fun closeAsSent()
    }
}
