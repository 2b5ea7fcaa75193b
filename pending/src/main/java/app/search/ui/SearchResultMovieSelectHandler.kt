package app.search.ui

import c3.RouterTransaction
import d3.e_2
import mobi.quasatec.data.model.Movie
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobi.quasatec.ui.controller.search.SearchResultController

/**
 * Each selection builds a fresh MovieDetailsController and transaction, set up the same way as
 * SearchResultMovieClickHandler.
 */
class SearchResultMovieSelectHandler(private val resultController: SearchResultController) :
    (Movie) -> Unit {
    override fun invoke(movie: Movie) {
        val movieDetailsController = MovieDetailsController(movie)
        val routerTransaction = RouterTransaction(movieDetailsController)
        routerTransaction.d(e_2())
        routerTransaction.b(e_2())
        resultController.router.F(routerTransaction)
    }
}
