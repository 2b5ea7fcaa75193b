/*
 * Starts playback of the presenter's current movie and does nothing when none is set. For a series
 * with episode keys it picks the episode saved for that movie, or else the last loaded episode.
 * Other movies play without an episode key.
 */
package app.tv.coroutines

import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter

class ResumeMovieAction(private val presenter: TvMovieDetailsPresenter) {
    suspend fun run() {
        presenter.currentMovie?.let {
            val currentMovie = it
            if (currentMovie.serial && currentMovie.isHasEpisodeKeys) {
                // Saved keys are looked up by movie name, so two titles with the same name share
                // one entry.
                val lastEpisode = presenter.lastEpisodePrefs.getString(currentMovie.name, null)
                if (lastEpisode == null) {
                    try {
                        // With nothing saved, the last entry of presenter.episodes is chosen. Null
                        // episodes pass a null key. An empty list makes last() throw, which is
                        // caught and reported below.
                        presenter.viewState.playMovie(
                            movie = currentMovie,
                            selectedEpisodeKey = presenter.episodes?.last()?.episode_key
                        )
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        presenter.yandexMetricaExtensions.reportInternalError(
                            "Error with movie ${currentMovie.name}, " +
                                    "id=${currentMovie.id}, " +
                                    "exception message = ${t.message}"
                        )
                    }
                } else {
                    presenter.viewState.playMovie(
                        movie = currentMovie,
                        selectedEpisodeKey = lastEpisode
                    )
                }
            } else {
                presenter.viewState.playMovie(
                    movie = currentMovie
                )
            }
        }
    }
}
