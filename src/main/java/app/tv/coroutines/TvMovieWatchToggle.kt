/*
 * Brings the details screen in line with stored records for the current title. It looks up watched
 * and favorite records in the serial or movie tables, chosen by the serial flag. For each record
 * found, it sets that view state to true and then calls the matching update with the stored
 * record's id. A missing record leaves its state untouched, so this code never sets a state to
 * false.
 */
package app.tv.coroutines

import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter

suspend fun TvMovieWatchToggle(presenter: TvMovieDetailsPresenter) {
    val movie = presenter.currentMovie
    if (movie != null) {
        // A failure in any lookup or update skips the remaining steps, but view changes already
        // made stay.
        try {
            if (movie.serial) {
                presenter.detailMovieRepository.getWatchedSerialById(movie.id)?.let {
                    presenter.viewState.setWatchedState(true)
                    presenter.detailMovieRepository.updateWatchedSerialById(it.id)
                }
                presenter.detailMovieRepository.getFavoriteSerialById(movie.id)?.let {
                    presenter.viewState.setFavoriteState(true)
                    presenter.detailMovieRepository.updateFavoriteSerialById(it.id)
                }

            } else {
                presenter.detailMovieRepository.getFavoriteMovieById(movie.id)?.let {
                    presenter.viewState.setFavoriteState(true)
                    presenter.detailMovieRepository.updateFavoriteMovieById(it.id)
                }
                presenter.detailMovieRepository.getWatchedMovieById(movie.id)?.let {
                    presenter.viewState.setWatchedState(true)
                    presenter.detailMovieRepository.updateWatchedMovieById(it.id)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
