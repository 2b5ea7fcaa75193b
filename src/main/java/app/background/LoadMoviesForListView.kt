/*
 * Reads the favorite or watched movie list from the repository and passes it to the view's
 * showMovies, without the context that the add paths send.
 */
package app.background

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.profile.FavOrWatchedMoviesPresenter

suspend fun CoroutineScope.loadMoviesForListView(
    moviesState: MoviesState,
    presenter: FavOrWatchedMoviesPresenter
) = presenter.repository.run {
    if (moviesState != MoviesState.FAVORITE_MOVIES && moviesState != MoviesState.WATCHED_MOVIES) {
        throw IllegalStateException("Incorrect type")
    }
    presenter.viewState.showMovies(
        movies = if (moviesState == MoviesState.FAVORITE_MOVIES) {
            getListFavoriteMovies()
        } else {
            getListWatchedMovies()
        },
        moviesState = moviesState
    )
}
