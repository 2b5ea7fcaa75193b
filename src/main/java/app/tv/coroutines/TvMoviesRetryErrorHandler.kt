/*
 * Handles error callbacks for a TV movies list that offers a retry. A TLS handshake failure or any
 * other error shows a header with a matching title and a try-again hint. A lost connection only
 * hides the message, and an empty result shows the empty-result view.
 */
package app.tv.coroutines

import presenter.BasePresenterErrorHandler
import com.yandex.metrica.YandexMetrica
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.TvMoviesPresenter

class TvMoviesRetryErrorHandler(
    private val presenter: TvMoviesPresenter
) : BasePresenterErrorHandler() {
    override fun onError(e: Exception) {
        // The when yields the header title. For example, an SSLHandshakeException gives the
        // date/time error text.
        val title = when (e) {
            is SSLHandshakeException -> {
                YandexMetrica.reportError("ERROR_DEVICE", "Device has invalid date/time", e)
                presenter.context.resources.getString(R.string.date_time_error)
            }
            is UnknownHostException -> {
                YandexMetrica.reportError("ERROR_DEVICE", "Problems with internet connection", e)
                // Returning here skips the header, so a connection loss shows no title or retry
                // hint.
                return presenter.viewState.hideMessage()
            }
            else -> {
                YandexMetrica.reportError("ERROR_UNKNOWN", e)
                presenter.context.resources.getString(R.string.server_not_respond)
            }
        }
        presenter.viewState.showHeader(
            title,
            presenter.context.resources.getString(R.string.try_again)
        )
    }

    /**
     * Similar-movie results are ignored by this handler.
     */
    override fun onSimilarMoviesLoaded(similarMovies: List<Movie>, query: String, collation: String) {}

    /**
     * A filter that matches nothing shows the empty-result text.
     */
    override fun onEmptyResult() {
        presenter.viewState.setEmptyResultVisible(true)
    }
}
