/*
 * Shows empty and failed loads of the series list as messages on the series presenter's view;
 * similar-movie results do nothing.
 */
package mobi.quasatec.mvp.presenter.catalog

import mobi.quasatec.data.model.Movie

import presenter.BasePresenterErrorHandler

class SeriesListCallback (private val presenter: SeriesPresenter):
    BasePresenterErrorHandler() {
    override fun onSimilarMoviesLoaded(
        similarMovies: List<Movie>,
        query: String,
        collation: String
    ) {
        // Noop
    }

    override fun onEmptyResult() {
        presenter.viewState.showMessage("List is empty")
    }

    override fun onError(exception: Exception) {
        // A null exception message is shown as the text null.
        presenter.viewState.showMessage(exception.message.toString())
    }

}
