/*
 * Marks the presenter's current episode as seen and then restarts stream playback. The episode key
 * goes into a string set in watchedEpisodesSharedPrefs, keyed by the movie name. On an IO
 * coroutine, the movie or serial is added to its DAO if it is not stored yet. When streams exist,
 * a stream is chosen and loaded.
 */
package player.tasks

import app.analytics.toWatchedMovieEntities
import app.analytics.toWatchedSerialEntities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mobi.quasatec.mvp.presenter.player.new_player.PlayerPresenter
import moxy.presenterScope

class SeenEpisodeSaver(private val presenter: PlayerPresenter) {
    fun save() {
        val movie = presenter.movie ?: return
        val title = movie.name
        val episodeKey = presenter.currentEpisode.episode_key
        // The set is copied because Android forbids changing the set that getStringSet returns. A
        // missing key yields an empty set.
        val seen = presenter.watchedEpisodesSharedPrefs.getStringSet(title, emptySet())?.toMutableSet() ?: mutableSetOf()
        if (!seen.contains(episodeKey)) {
            seen.add(episodeKey)
            presenter.watchedEpisodesSharedPrefs.edit().putStringSet(title, seen.toSet()).apply()
        }

        presenter.presenterScope.launch(Dispatchers.IO) {
            // The movie is read again here because presenter.movie may change or become null
            // before the coroutine runs.
            val movie = presenter.movie ?: return@launch
            // Only an explicit false counts as a movie; a null serial flag is saved as a serial.
            if (movie.serial == false) {
                val watchdMovie = presenter.watchedMoviesDao.getWatchedMovieById(movie.id)
                if (watchdMovie == null) {
                    presenter.watchedMoviesDao.insertWatchMovies(
                        listOf(movie).toWatchedMovieEntities()
                    )
                }
            } else {
                val watchedSerial = presenter.watchedSerialsDao.getWatchedSerialById(movie.id)
                if (watchedSerial == null) {
                    presenter.watchedSerialsDao.insertWatchSerials(
                        listOf(movie).toWatchedSerialEntities()
                    )
                }
            }
        }

        // With no streams, nothing is reloaded.
        if (presenter.streams.isNotEmpty()) {
            presenter.currentStream = presenter.selectStream()
            presenter.loadStream(true)
        }
    }
}
