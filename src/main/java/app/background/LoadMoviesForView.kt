/*
 * Fetches the watched or favorite movie list and appends it to the view through addMovies,
 * together with the presenter's context.
 */
package app.background

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.profile.FavOrWatchedMoviesPresenter

suspend fun CoroutineScope.loadMoviesForView(
    moviesState: MoviesState?,
    presenter: FavOrWatchedMoviesPresenter
) = presenter.repository.run {
    // The state is nullable, and null fails both comparisons, so it throws like any non-movie
    // state.
    if (moviesState != MoviesState.WATCHED_MOVIES && moviesState != MoviesState.FAVORITE_MOVIES) {
        throw IllegalStateException("Incorrect type")
    }
    presenter.viewState.addMovies(
        movies = if (moviesState == MoviesState.WATCHED_MOVIES) {
            getListWatchedMovies()
        } else {
            getListFavoriteMovies()
        },
        context = presenter.context,
        moviesState = moviesState
    )
}
