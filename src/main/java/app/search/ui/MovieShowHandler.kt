/*
 * Shows the movie through the presenter's view state, as MovieOpenHandler does, but leaves the
 * keyboard alone.
 */
package app.search.ui

import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.search.SearchPresenter
import mobi.quasatec.ui.controller.search.SearchController

class MovieShowHandler(private val controller: SearchController) : (Movie) -> Unit {
    override fun invoke(movie: Movie) {
        (controller.presenter.viewState as SearchPresenter.SearchView).showMovie(movie)
    }
}
