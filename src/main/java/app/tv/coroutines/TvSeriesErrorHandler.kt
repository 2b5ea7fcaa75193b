/*
 * Translates paging failures for the series list into changes on the presenter's series view. An
 * empty result only switches the loading indicator on, and errors pick a message by exception
 * type.
 */
package app.tv.coroutines

import presenter.BasePresenterErrorHandler
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.TvSeriesPresenter

class TvSeriesErrorHandler(
    private val presenter: TvSeriesPresenter
) : BasePresenterErrorHandler() {

    override fun onEmptyResult() {
        (presenter.viewState as TvSeriesPresenter.SeriesView).setLoading(true)
    }

    override fun onError(e: Exception) {
        // SSLHandshakeException shows the date_time_error header, UnknownHostException only hides
        // the message, and any other exception shows server_not_respond; both headers carry
        // try_again as the second text.
        when (e) {
            is SSLHandshakeException -> (presenter.viewState as TvSeriesPresenter.SeriesView).showHeader(
                presenter.context.resources.getString(R.string.date_time_error),
                presenter.context.resources.getString(R.string.try_again),
            )
            is UnknownHostException -> (presenter.viewState as TvSeriesPresenter.SeriesView).hideMessage()
            else -> (presenter.viewState as TvSeriesPresenter.SeriesView).showHeader(
                presenter.context.resources.getString(R.string.server_not_respond),
                presenter.context.resources.getString(R.string.try_again),
            )
        }
    }

    override fun onSimilarMoviesLoaded(similarMovies: List<Movie>, query: String, collation: String) {

    }
}
