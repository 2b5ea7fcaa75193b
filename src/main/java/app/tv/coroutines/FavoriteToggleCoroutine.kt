/*
 * Adds the presenter's current movie to the favorites if it is not already stored, using separate
 * serial and movie favorites in the repository, and never removes an entry. Repository errors are
 * printed and swallowed, so callers never see them.
 */
package app.tv.coroutines

import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter

/**
 * Coroutine for adding the current movie to the favorite list unless it is already there
 */
class FavoriteToggleCoroutine(private val presenter: TvMovieDetailsPresenter) {
    suspend operator fun invoke() {
        val movie: Movie = presenter.currentMovie ?: return

        if (movie.serial) {
            presenter.also {
                try {
                    // A serial already found ends the call without inserting, and a failed lookup
                    // or insert is printed and also ends it.
                    presenter.detailMovieRepository.getFavoriteSerialById(movie.id) ?: run {
                        presenter.detailMovieRepository.insertToFavoriteSerials(movie)
                        return@invoke
                    }
                    return@invoke
                } catch (exc: Throwable) {
                    exc.printStackTrace()
                    return@invoke
                }
            }
        }
        // Reached only for non-serial movies, since every serial path returns above.
        presenter.also {
            try {
                presenter.detailMovieRepository.getFavoriteMovieById(movie.id) ?: run {
                    presenter.detailMovieRepository.insertToFavoriteMovies(movie)
                    return@invoke
                }
            } catch (exc: Throwable) {
                exc.printStackTrace()
                return@invoke
            }
        }
    }
}
