/*
 * Sets the presenter's view from the current movie's favorite and watched records, then fetches
 * the movie's video sources. The two stages catch their own errors. The repository lookup also
 * sets a first watch button for non-serial titles. The API request stores the sources on the
 * presenter and may show the watch or trailer button afterwards.
 */
package app.details.coroutines

import android.util.Log
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.mvp.presenter.MovieDetailsPresenter

class LoadMovieDetails(val presenter: MovieDetailsPresenter){

    suspend operator fun invoke() {
        // Without a movie neither stage runs.
        val movie = presenter.movie ?: return

        try {
            val detailMovieRepository = presenter.detailMovieRepository
            if (movie.serial) {
                Log.d("SERIAL","movie is serial = ${movie.serial}")
                val serial = detailMovieRepository.getFavoriteSerialById(movie.id)
                val watched = detailMovieRepository.getWatchedSerialById(movie.id)
                if (serial == null) {
                    presenter.viewState.isLiked(false)
                } else {
                    presenter.viewState.isLiked(true)
                    // The update call runs only when a favorite record was found.
                    detailMovieRepository.updateFavoriteSerialById(movie.id)
                }
                if (watched != null) {
                    presenter.viewState.isWatched(true)
                    detailMovieRepository.updateWatchedSerialById(movie.id)
                } else {
                    presenter.viewState.isWatched(false)
                }
            } else {
                // "4".split(",") gives ["4"], so this asks whether any source type equals "4".
                if (movie.movieSourceTypes.any { sourceType -> "4".split(",").contains(sourceType) }) {
                    presenter.viewState.showWatchButton()
                } else {
                    presenter.viewState.bindWatchNotAvailableButton()
                }
                val movieDb = detailMovieRepository.getFavoriteMovieById(movie.id)
                val watchedMovieDb = detailMovieRepository.getWatchedMovieById(movie.id)
                if (movieDb == null) {
                    presenter.viewState.isLiked(false)
                } else {
                    presenter.viewState.isLiked(true)
                    detailMovieRepository.updateFavoriteMovieById(movie.id)
                }
                if (watchedMovieDb != null) {
                    presenter.viewState.isWatched(true)
                    detailMovieRepository.updateWatchedMovieById(movie.id)
                } else {
                    presenter.viewState.isWatched(false)
                }
            }
        } catch (th: Throwable) {
            // A failure here is only printed, and the source request below still runs.
            th.printStackTrace()
        }


        try {
            // A null api makes !! throw, which lands in the catch below and is shown as a
            // connection error.
            val req = presenter.zonaApiSwitcher.api!!.getVideoSource(movie.id, null, null)
            presenter.videoSources = req.data
            val trailers = presenter.videoSources
                .filter { source -> source.videoContentTypeId == 3 }
            val videoSources = presenter
                .videoSources
                .filter { source -> source.videoContentTypeId != 3 }

            if (trailers.isNotEmpty()) {
                presenter.viewState.initTrailerButton()
            }

            // These two checks exclude each other. For example, if every source has type 3, the
            // view gets the trailer button plus hideEpisodesAndInitWatchButton.
            if (videoSources.isEmpty()) {
                presenter.viewState.hideEpisodesAndInitWatchButton()
            }

            if (videoSources.isNotEmpty()) {
                presenter.viewState.showWatchButton()
            }

        } catch (th: Throwable) {
            presenter.viewState.onErrorConnection("")
            th.printStackTrace()
        }
    }
}
