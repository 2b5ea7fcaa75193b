/*
 * Receives search outcomes from the paging source and turns each into view calls on the results
 * presenter. These are similar-movie results for a corrected query, an empty result, or an error.
 */
package app.tv.search

import presenter.BasePresenterErrorHandler
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchResultsPresenter

class SearchResultsCallbacks(
    private val presenter: TvSearchResultsPresenter
) : BasePresenterErrorHandler() {

    override fun onSimilarMoviesLoaded(
        similarMovies: List<Movie>,
        query: String,
        collation: String
    ) {
        // The query and the collation fill the search_with_mistake string, in that order.
        val message =
            presenter.context.getString(R.string.search_with_mistake, query, collation)
        presenter.viewState.openSearch(presenter.context, message)
        // The similar movies are shown with both the typed query and its collation.
        presenter.viewState.showResults(similarMovies, query, collation)
    }

    override fun onEmptyResult() {
        // On an empty result, search opens with the nothing-found text and no list is shown.
        val message = presenter.context.getString(R.string.tv_version_nothing_found)
        presenter.viewState.openSearch(presenter.context, message)
    }

    /**
     * Unlike SearchErrorHandler, the fallback here shows a message rather than progress text, and
     * no stack trace is printed.
     */
    override fun onError(exception: Exception) {
        if (exception is SSLHandshakeException) presenter.viewState.setProgress(R.string.date_time_error)
        else if (exception is UnknownHostException) presenter.viewState.hideMessage()
        else {
            val message = presenter.context.resources.getString(R.string.cannot_get_data)
            presenter.viewState.showMessage(message)
        }
    }
}
