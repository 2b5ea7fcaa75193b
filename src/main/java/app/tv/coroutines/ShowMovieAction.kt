/*
 * Plays the presenter's current movie with playVideo set to true and does nothing when no current
 * movie is set.
 */
package app.tv.coroutines

import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter

class ShowMovieAction(private val presenter: TvMovieDetailsPresenter) {
    suspend fun run() {
        presenter.currentMovie?.let { movie ->
            presenter.viewState.playMovie(
                movie = movie,
                playVideo = true
            )
        }
    }
}
