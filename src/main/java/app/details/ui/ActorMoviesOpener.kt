/*
 * Turns a chosen Movie into navigation: invoking the opener builds a MovieDetailsController for
 * it, wraps it in a transaction with horizontal slide handlers, and pushes it onto the router of
 * the FilmographyController given at construction.
 */
package app.details.ui

import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import mobi.quasatec.data.model.Movie
import mobi.quasatec.ui.controller.movie_details.FilmographyController
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController

class ActorMoviesOpener(
    private val controller: FilmographyController,
) : (Movie) -> Unit {
    override fun invoke(movie: Movie) {
        val movieDetailsController = MovieDetailsController(movie)
        val controllerTransaction = RouterTransaction.with(movieDetailsController)
        // Push and pop each get their own handler instance, so both directions animate.
        controllerTransaction.pushChangeHandler(HorizontalChangeHandler())
        controllerTransaction.popChangeHandler(HorizontalChangeHandler())
        // Pushing stacks the details screen above the filmography, so popping it returns there.
        controller.router.pushController(controllerTransaction)
    }
}
