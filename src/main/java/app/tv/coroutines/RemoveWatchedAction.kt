/*
 * Deletes the current title's watched record, picking the serial or movie delete by its serial
 * flag. With no current movie it does nothing, and failures are only printed.
 */
package app.tv.coroutines

import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter

suspend fun RemoveWatchedAction(presenter: TvMovieDetailsPresenter) {
    try {
        val movie = presenter.currentMovie
        if (movie != null) {
            if (movie.serial) {
                presenter.detailMovieRepository.deleteWatchedSerialById(movie.id)
            } else {
                presenter.detailMovieRepository.deleteWatchedMovieById(movie.id)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
