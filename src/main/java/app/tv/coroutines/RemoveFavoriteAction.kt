/*
 * Deletes the current title's favorite record, picking the serial or movie delete by its serial
 * flag. With no current movie it does nothing, and failures are only printed.
 */
package app.tv.coroutines

import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter

suspend fun RemoveFavoriteAction(presenter: TvMovieDetailsPresenter) {
    try {
        val movie = presenter.currentMovie
        if (movie != null) {
            if (movie.serial) {
                presenter.detailMovieRepository.deleteFavoriteSerialById(movie.id)
            } else {
                presenter.detailMovieRepository.deleteFavoriteMovieById(movie.id)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
