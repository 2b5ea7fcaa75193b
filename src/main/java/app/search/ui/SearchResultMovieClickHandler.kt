/*
 * Opens the details screen for a tapped search result by pushing a MovieDetailsController onto the
 * result controller's router.
 */
package app.search.ui

import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import mobi.quasatec.data.model.Movie
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobi.quasatec.ui.controller.search.SearchResultController

class SearchResultMovieClickHandler(private val resultController: SearchResultController) :
    (Movie) -> Unit {
    override fun invoke(movie: Movie) {
        val movieDetailsController = MovieDetailsController(movie)
        val routerTransaction = RouterTransaction.with(movieDetailsController)
        // Push and pop each get their own HorizontalChangeHandler instance.
        routerTransaction.pushChangeHandler(HorizontalChangeHandler())
        routerTransaction.popChangeHandler(HorizontalChangeHandler())
        // The transaction goes on the result controller's router, so back navigation pops the
        // details screen from that router's stack.
        resultController.router.pushController(routerTransaction)
    }
}
