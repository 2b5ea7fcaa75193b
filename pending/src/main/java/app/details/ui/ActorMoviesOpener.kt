package app.details.ui

import changehandler.ChangeHandler3
import com.bluelinelabs.conductor.RouterTransaction
import mobi.quasatec.data.model.Movie
import mobi.quasatec.ui.controller.movie_details.FilmographyController
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController

/**
 * Callback that opens a movie's details screen on the filmography controller's router.
 */
class ActorMoviesOpener(
    private val controller: FilmographyController,
) : (Movie) -> Unit {
    override fun invoke(movie: Movie) {
        val movieDetailsController = MovieDetailsController(movie)
        val controllerTransaction = RouterTransaction.with(movieDetailsController)
        // Push and pop each get their own ChangeHandler3 instance, so both directions animate.
        controllerTransaction.pushChangeHandler(ChangeHandler3())
        controllerTransaction.popChangeHandler(ChangeHandler3())
        controller.router.pushController(controllerTransaction)
    }
}
