/*
 * Profile data store: two boolean flags live in SharedPreferences, while TV channels and favorite
 * or watched movies and series come from five DAOs. Reads turn database rows into model objects,
 * building Channel field by field and passing movie lists through toMovies. Deleting by ids first
 * loads the full list for the chosen state, then matches rows by zonaId and deletes them one at a
 * time. The suspend functions must be called from a coroutine.
 */
package mobi.quasatec.data.repositories

import android.content.SharedPreferences
import app.analytics.toMovies
import mobi.quasatec.data.database.FavMoviesDao
import mobi.quasatec.data.database.FavSeriesDao
import mobi.quasatec.data.database.TVsDao
import mobi.quasatec.data.database.WatchMoviesDao
import mobi.quasatec.data.database.WatchSeriesDao
import mobi.quasatec.data.database.models.DbMovie
import mobi.quasatec.data.database.models.movies.DbFavoriteMovie
import mobi.quasatec.data.database.models.movies.DbWatchedMovie
import mobi.quasatec.data.database.models.serials.DbFavoriteSerial
import mobi.quasatec.data.database.models.serials.DbWatchedSerial
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.data.model.Notification

class ProfileRepository(
    private val sharedPrefs: SharedPreferences,
    private val favMoviesDao: FavMoviesDao,
    private val watchMoviesDao: WatchMoviesDao,
    private val tVsDao: TVsDao,
    private val favSeriesDao: FavSeriesDao,
    private val watchSeriesDao: WatchSeriesDao
) {

    /**
     * Reads false until saveNotificationStatus has stored a value.
     */
    val notificationState: Boolean
        get() = sharedPrefs.getBoolean(NOTIFICATION_STATE_PREFS, false)

    fun saveNotificationStatus(isChecked: Boolean) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the getter sees the new value right away.
        sharedPrefs.edit().putBoolean(NOTIFICATION_STATE_PREFS, isChecked).apply()
    }

    val loginState: Boolean
        get() = sharedPrefs.getBoolean(LOGIN_STATE_PREFS, false)

    fun saveLoginState(loginState: Boolean) {
        sharedPrefs.edit().putBoolean(LOGIN_STATE_PREFS, loginState).apply()
    }

    suspend fun deleteTvById(id: String) {
        tVsDao.deleteTvById(id)
    }

    /**
     * Channel is built from positional arguments, so reordering its constructor parameters would
     * silently swap any fields that share a type.
     */
    suspend fun getFavoriteTvs(): List<Channel> {
        val allTvChannels = tVsDao.getAllTvChannels().map {
            Channel(
                it.zona_id,
                it.name,
                it.links,
                it.adult,
                it.imageURL,
                it.countries,
                it.genres
            )
        }
        return allTvChannels
    }

    /**
     * No storage is read here, so the list is always empty.
     */
    val notificationList: List<Notification>
        get() = emptyList()

    suspend fun getListFavoriteSeries(): List<Movie> {
        val favoriteSerials: List<DbMovie> = favSeriesDao.getFavoriteSerials()
        return favoriteSerials.toMovies()
    }


    suspend fun getListWatchedSeries(): List<Movie> {
        val watchedSerials: List<DbMovie> = watchSeriesDao.getWatchedSerials()
        return watchedSerials.toMovies()
    }


    suspend fun getListWatchedMovies(): List<Movie> {
        val watchedMovies: List<DbMovie> = watchMoviesDao.getWatchedMovies()
        return watchedMovies.toMovies()
    }

    suspend fun getListFavoriteMovies(): List<Movie> {
        val favoriteMovies: List<DbMovie> = favMoviesDao.getAllMovies()
        return favoriteMovies.toMovies()
    }

    suspend fun deleteMoviesWithIds(moviesIds: List<Long>, state: MoviesState) {
        // The list is loaded from the same DAO that the deletion below uses, so each matched row
        // has the entity type its branch casts to. Any other state yields an empty list, and
        // nothing is deleted.
        val favMovies = when (state) {
            MoviesState.FAVORITE_MOVIES -> favMoviesDao.getAllMovies()
            MoviesState.WATCHED_MOVIES -> watchMoviesDao.getWatchedMovies()
            MoviesState.FAVORITE_SERIALS -> favSeriesDao.getFavoriteSerials()
            MoviesState.WATCHED_SERIALS -> watchSeriesDao.getWatchedSerials()
            else -> emptyList()
        }

        // A failed deletion is logged and the remaining entries are still processed
        for (zonaID in moviesIds) {
            // Every row whose zonaId equals the id is deleted, and a repeated id is handled again.
            // For example, ids [5, 5] with one favorite row of zonaId 5 call deleteFavMovie twice
            // with that same row, because the list was loaded before any deletion.
            for (movie in favMovies) {
                if (movie.zonaId == zonaID) {
                    try {
                        when (state) {
                            MoviesState.FAVORITE_MOVIES -> {
                                // The cast holds only while getAllMovies returns DbFavoriteMovie
                                // rows. A different type throws ClassCastException, which the
                                // catch below logs.
                                val favMovie = movie as DbFavoriteMovie
                                favMoviesDao.deleteFavMovie(listOf(favMovie))
                            }

                            MoviesState.WATCHED_MOVIES -> {
                                val watchedMovie = movie as DbWatchedMovie
                                watchMoviesDao.deleteWatchedMovies(listOf(watchedMovie))
                            }

                            MoviesState.FAVORITE_SERIALS -> {
                                val favoriteSerials = movie as DbFavoriteSerial
                                favSeriesDao.deleteFavSerials(listOf(favoriteSerials))
                            }

                            MoviesState.WATCHED_SERIALS -> {
                                watchSeriesDao.deleteWatchSerials(listOf(movie as DbWatchedSerial))
                            }

                            else -> {

                            }
                        }
                    } catch (t: Throwable) {
                        // The exception is only printed, so the caller gets no sign of which ids
                        // were not deleted.
                        t.printStackTrace()
                    }
                }
            }
        }

    }

    companion object {
        /**
         * These keys tie each getter to its saver, and renaming one loses any value already stored
         * under the old key.
         */
        private const val NOTIFICATION_STATE_PREFS = "NOTIFICATION_STATE_PREFS"
        private const val LOGIN_STATE_PREFS = "LOGIN_STATE_PREFS"
    }

}
