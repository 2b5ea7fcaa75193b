/*
 * Deletes the given ids from the watched or favorite movie list, then reads that list back from
 * the repository and appends it to the presenter's view, reaching the repository members through
 * run on presenter.repository.
 */
package app.background

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.profile.FavOrWatchedMoviesPresenter

suspend fun CoroutineScope.deleteMoviesAndReload(
    moviesState: MoviesState,
    presenter: FavOrWatchedMoviesPresenter,
    ids: List<Long>
): Unit = presenter.repository.run {
    // This check sits outside runCatching, so any non-movie state throws to the caller instead of
    // being printed.
    if (moviesState != MoviesState.WATCHED_MOVIES && moviesState != MoviesState.FAVORITE_MOVIES) {
        throw IllegalStateException("Incorrect type")
    }
    // If the delete fails, the reload is skipped and the error is only printed.
    runCatching {
        deleteMoviesWithIds(ids, moviesState)
        presenter.viewState.addMovies(
            movies = if (moviesState == MoviesState.WATCHED_MOVIES) {
                getListWatchedMovies()
            } else {
                getListFavoriteMovies()
            },
            context = presenter.context,
            moviesState = moviesState
        )
    }.onFailure(Throwable::printStackTrace)
}
