/*
 * Hides the keyboard, then asks the presenter's view state to show the chosen movie.
 */
package app.search.ui

import app.analytics.hideKeyboard
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.search.SearchPresenter
import mobi.quasatec.ui.controller.search.SearchController

class MovieOpenHandler(private val controller: SearchController) : (Movie) -> Unit {
    override fun invoke(movie: Movie) {
        // With no activity attached, hiding is skipped, but the movie is still shown.
        controller.activity?.hideKeyboard()
        (controller.presenter.viewState as SearchPresenter.SearchView).showMovie(movie)
    }
}
