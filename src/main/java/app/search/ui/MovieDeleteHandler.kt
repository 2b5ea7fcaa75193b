/*
 * Deletes a movie from the last-seen list by its id as a string. If the adapter still holds
 * exactly one movie, the presenter restores its state.
 */
package app.search.ui

import mobi.quasatec.data.model.Movie
import mobi.quasatec.ui.controller.search.SearchController

class MovieDeleteHandler(private val controller: SearchController) : (Movie) -> Unit {
    override fun invoke(movie: Movie) {
        controller.presenter.repository.deleteLastMovie(movie.id.toString())
        if (controller.lastSeenAdapter?.movies?.size == 1) {
            controller.presenter.restoreState()
        }
    }
}
