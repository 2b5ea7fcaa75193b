/*
 * Handles error callbacks for the TV movies list and is passed to the paging source as its
 * notifier. Each exception type is reported to analytics and mapped to its own view state. An
 * empty result shows a can't-get-data message.
 */
package app.tv.coroutines

import presenter.BasePresenterErrorHandler
import com.yandex.metrica.YandexMetrica
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.TvMoviesPresenter

class TvMoviesFailureHandler(
    private val presenter: TvMoviesPresenter
) : BasePresenterErrorHandler() {
    override fun onError(e: Exception) {
        when (e) {
            is SSLHandshakeException -> {
                YandexMetrica.reportError("ERROR_DEVICE", "Device has invalid date/time", e)
                presenter.viewState.setProgress(R.string.date_time_error)
            }
            is UnknownHostException -> {
                YandexMetrica.reportError("ERROR_DEVICE", "Problems with internet connection", e)
                // A lost connection only hides the message; no text is shown.
                presenter.viewState.hideMessage()
            }
            else -> {
                YandexMetrica.reportError("ERROR_UNKNOWN", e)
                // Any other error shows a server-not-responding header with a come-back hint. The
                // retry handler shows try-again text instead.
                presenter.viewState.showHeader(
                    presenter.context.resources.getString(R.string.server_not_respond),
                    presenter.context.resources.getString(R.string.come_back)
                )
            }
        }
    }

    override fun onEmptyResult() {
        val error = presenter.context.resources.getString(R.string.cannot_get_data)
        presenter.viewState.showMessage(error)
    }

    /**
     * Similar-movie results are ignored by this handler.
     */
    override fun onSimilarMoviesLoaded(similarMovies: List<Movie>, query: String, collation: String) {}
}
