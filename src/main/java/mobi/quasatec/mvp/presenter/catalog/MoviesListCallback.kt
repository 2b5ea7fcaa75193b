/*
 * Shows empty and failed loads of the movies list as messages on the movies presenter's view, and
 * does nothing with similar-movie results.
 */
package mobi.quasatec.mvp.presenter.catalog

import mobi.quasatec.data.model.Movie

import presenter.BasePresenterErrorHandler

class MoviesListCallback(
    private val presenter: MoviesPresenter
) : BasePresenterErrorHandler() {

    override fun onSimilarMoviesLoaded(similarMovies: List<Movie>, query: String, collation: String) {
    }

    override fun onEmptyResult() {
        presenter.viewState.showMessage("list is empty")
    }

    override fun onError(exception: Exception) {
        // A null exception message is shown as the text null.
        presenter.viewState.showMessage(exception.message.toString())
    }
}
