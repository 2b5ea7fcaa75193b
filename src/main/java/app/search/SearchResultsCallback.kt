/*
 * Turns search-source outcomes into view-state calls on the presenter. Each callback first calls
 * showLoading and then shows exactly one end state: results, empty or error.
 */
package app.search

import presenter.BasePresenterErrorHandler
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.search.SearchResultsPresenter

class SearchResultsCallback(
    private val presenter: SearchResultsPresenter
) : BasePresenterErrorHandler() {
    override fun onSimilarMoviesLoaded(similarMovies: List<Movie>, query: String, collation: String) {
        presenter.viewState.showLoading()
        // An empty list counts as no results, so only a non-empty list reaches showResults along
        // with its query and collation.
        if (similarMovies.isEmpty()) {
            presenter.viewState.showEmpty()
        } else {
            presenter.viewState.showResults(similarMovies, query, collation)
        }
    }

    override fun onEmptyResult() {
        presenter.viewState.showLoading()
        presenter.viewState.showEmpty()
    }

    override fun onError(error: Exception) {
        presenter.viewState.showLoading()
        presenter.viewState.showError()
    }
}
