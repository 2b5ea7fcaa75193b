/*
 * Loads a movie by id from the presenter's repository and asks the view to open it; a thrown error
 * or null result skips opening.
 */
package app.tv.coroutines

import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.TvMoviesPresenter

class FetchMovieTask(
    private val presenter: TvMoviesPresenter,
    private val id: String
) {
    suspend fun run() {
        val movie = getMovie(id)
        presenter.viewState.openMovie(movie ?: return)
    }

    private suspend fun getMovie(id: String) = try {
        presenter.moviesRepository.getMovie(id)
    } catch (t: Throwable) {
        null
    }
}
