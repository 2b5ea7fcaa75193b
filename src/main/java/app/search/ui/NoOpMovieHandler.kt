/*
 * Movie callback that ignores its argument and returns at once.
 */
package app.search.ui

import mobi.quasatec.data.model.Movie

object NoOpMovieHandler : (Movie) -> Unit {
    override fun invoke(movie: Movie) = Unit
}
