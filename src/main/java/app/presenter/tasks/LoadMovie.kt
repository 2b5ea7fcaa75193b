/*
 * Fetches a movie by id and shows it in the view.
 */
package app.presenter.tasks

import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.catalog.MoviesPresenter

/**
 * Loading a movie; failures are ignored
 */
class LoadMovie(
    private val presenter: MoviesPresenter,
    private val movieId: String,
) {


    suspend fun load() {
        // Any thrown error becomes null, so a failed fetch shows nothing and reports nothing.
        val movie: Movie? = try {
            presenter.repository.getMovie(movieId)
        } catch (t: Throwable) {
            null
        }
        if (movie != null) {
            presenter.viewState.showMovie(movie)
        }
    }

}
