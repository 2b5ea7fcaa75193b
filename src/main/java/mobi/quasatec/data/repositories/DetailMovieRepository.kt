/*
 * Keeps favorite and watched lists of movies and serials in four DAOs, all exchanged as the shared
 * Movie model, and refreshes stored entries from a remote API. Deletes, reads and inserts pass
 * straight to the matching DAO, converting entities to Movie on read and Movie to entities on
 * insert. Each update method loads the stored row and calls checkAndUpdateMovie, which fetches a
 * new copy only when the stored one is more than a day old. It then writes every field back, with
 * list-valued fields encoded as JSON by the shared Gson instance.
 */
package mobi.quasatec.data.repositories

import com.google.gson.Gson
import android.content.SharedPreferences
import app.analytics.resolveUrl
import app.analytics.toFavoriteMovieEntities
import app.analytics.toFavoriteSerialEntities
import app.analytics.toMovie
import app.analytics.toWatchedMovieEntities
import app.analytics.toWatchedSerialEntities
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.database.FavMoviesDao
import mobi.quasatec.data.database.FavSeriesDao
import mobi.quasatec.data.database.WatchMoviesDao
import mobi.quasatec.data.database.WatchSeriesDao
import mobi.quasatec.data.model.Movie

/**
 * Each of the four DAOs owns one list. The preferences hold the image server domain, which is read
 * fresh on every URL it resolves.
 */
class DetailMovieRepository(
    private val favMoviesDao: FavMoviesDao,
    private val watchMoviesDao: WatchMoviesDao,
    private val favSeriesDao: FavSeriesDao,
    private val watchSeriesDao: WatchSeriesDao,
    private val zonaApi: ApiSwitcher<ZonaApi>,
    private val imgUrlSharedPreferences: SharedPreferences
) {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, which still fits in an Int.
     */
    private val oneDayInMillis = 24 * 60 * 60 * 1000

    /**
     * Encodes trailerSourceTypes, movieSourceTypes and rels into JSON strings, because the DAO
     * update methods take those columns as text.
     */
    private val gson = Gson()

    suspend fun deleteFavoriteMovieById(movieId: Long) {
        favMoviesDao.deleteMovieById(movieId)
    }

    suspend fun deleteFavoriteSerialById(serialId: Long) {
        favSeriesDao.deleteSerialById(serialId)
    }

    suspend fun deleteWatchedMovieById(id: Long) {
        watchMoviesDao.deleteWatchedMovieById(id)
    }

    suspend fun deleteWatchedSerialById(id: Long) {
        watchSeriesDao.deleteWatchedSerialById(id)
    }

    /**
     * Returns null when no row has this id, and the same holds for the other three getters.
     */
    suspend fun getFavoriteMovieById(id: Long): Movie? {
        return favMoviesDao.getFavMovieById(id)?.toMovie()
    }

    suspend fun getFavoriteSerialById(id: Long): Movie? {
        return favSeriesDao.getFavoriteSerialById(id)?.toMovie()
    }

    suspend fun getWatchedMovieById(id: Long): Movie? {
        return watchMoviesDao.getWatchedMovieById(id)?.toMovie()
    }

    suspend fun getWatchedSerialById(id: Long): Movie? {
        return watchSeriesDao.getWatchedSerialById(id)?.toMovie()
    }

    /**
     * The entity mappers work on lists, so the single item is wrapped in a one-element list.
     */
    suspend fun insertToFavoriteMovies(movie: Movie) {
        favMoviesDao.insertFavMovies(listOf(movie).toFavoriteMovieEntities())
    }

    suspend fun insertToFavoriteSerials(serial: Movie) {
        favSeriesDao.insertFavSerials(listOf(serial).toFavoriteSerialEntities())
    }

    suspend fun insertToWatchedMovies(movie: Movie) {
        watchMoviesDao.insertWatchMovies(listOf(movie).toWatchedMovieEntities())
    }

    suspend fun insertToWatchedSerials(serial: Movie) {
        watchSeriesDao.insertWatchSerials(listOf(serial).toWatchedSerialEntities())
    }

    suspend fun updateFavoriteMovieById(id: Long) {
        // The elvis return skips the write when the row is missing, still fresh, or the refresh
        // failed. In all three cases checkAndUpdateMovie or the lookup yields null.
        val movie = favMoviesDao.getFavMovieById(id)?.toMovie()?.checkAndUpdateMovie() ?: return
        // The row is matched by the id of the refreshed copy from the API, not by the id
        // parameter.
        favMoviesDao.updateFavMovie(
            id = movie.id,
            name = movie.name,
            coverUrl = movie.coverUrl,
            year = movie.year,
            description = movie.description,
            trailerSourceTypes = gson.toJson(movie.trailerSourceTypes),
            movieSourceTypes = gson.toJson(movie.movieSourceTypes),
            zonaRating = movie.zonaRating,
            imdbRating = movie.imdbRating,
            ksRating = movie.ksRating,
            releaseDataInt = movie.releaseDateInt,
            releaseDataRus = movie.releaseDateRus,
            duration = movie.duration,
            poster = movie.poster,
            rels = gson.toJson(movie.rels),
            updatedAt = movie.updatedAt
        )
    }

    suspend fun updateFavoriteSerialById(id: Long) {
        // Same load, refresh and write-back flow as the favorite movie update, against the
        // favorite serials table.
        val movie = favSeriesDao.getFavoriteSerialById(id)?.toMovie()?.checkAndUpdateMovie() ?: return
        favSeriesDao.updateFavSerial(
            id = movie.id,
            name = movie.name,
            coverUrl = movie.coverUrl,
            year = movie.year,
            description = movie.description,
            trailerSourceTypes = gson.toJson(movie.trailerSourceTypes),
            movieSourceTypes = gson.toJson(movie.movieSourceTypes),
            zonaRating = movie.zonaRating,
            imdbRating = movie.imdbRating,
            ksRating = movie.ksRating,
            releaseDataInt = movie.releaseDateInt,
            releaseDataRus = movie.releaseDateRus,
            duration = movie.duration,
            poster = movie.poster,
            rels = gson.toJson(movie.rels),
            updatedAt = movie.updatedAt
        )
    }

    suspend fun updateWatchedMovieById(id: Long) {
        // Same flow against the watched movies table.
        val movie = watchMoviesDao.getWatchedMovieById(id)?.toMovie()?.checkAndUpdateMovie() ?: return
        watchMoviesDao.updateWatchMovie(
            id = movie.id,
            name = movie.name,
            coverUrl = movie.coverUrl,
            year = movie.year,
            description = movie.description,
            trailerSourceTypes = gson.toJson(movie.trailerSourceTypes),
            movieSourceTypes = gson.toJson(movie.movieSourceTypes),
            zonaRating = movie.zonaRating,
            imdbRating = movie.imdbRating,
            ksRating = movie.ksRating,
            releaseDataInt = movie.releaseDateInt,
            releaseDataRus = movie.releaseDateRus,
            duration = movie.duration,
            poster = movie.poster,
            rels = gson.toJson(movie.rels),
            updatedAt = movie.updatedAt
        )
    }

    suspend fun updateWatchedSerialById(id: Long) {
        // Same flow against the watched serials table.
        val movie = watchSeriesDao.getWatchedSerialById(id)?.toMovie()?.checkAndUpdateMovie() ?: return
        watchSeriesDao.updateWatchSerial(
            id = movie.id,
            name = movie.name,
            coverUrl = movie.coverUrl,
            year = movie.year,
            description = movie.description,
            trailerSourceTypes = gson.toJson(movie.trailerSourceTypes),
            movieSourceTypes = gson.toJson(movie.movieSourceTypes),
            zonaRating = movie.zonaRating,
            imdbRating = movie.imdbRating,
            ksRating = movie.ksRating,
            releaseDataInt = movie.releaseDateInt,
            releaseDataRus = movie.releaseDateRus,
            duration = movie.duration,
            poster = movie.poster,
            rels = gson.toJson(movie.rels),
            updatedAt = movie.updatedAt
        )
    }

    // Refetches the movie from the API when the stored copy is older than a day; null when fresh or on failure
    private suspend fun Movie.checkAndUpdateMovie(): Movie? {
        try {
            // For example, with updatedAt = 1,000,000 the threshold is 87,400,000. A current time
            // of 90,000,000 triggers a refetch, while 50,000,000 skips it and returns null.
            if (this.updatedAt + oneDayInMillis < System.currentTimeMillis()) {
                // A null api makes the !! throw, and the catch below turns that into a null
                // result. An empty data list makes firstOrNull null, so the code falls through to
                // the final return.
                zonaApi.api!!.getMovie(
                    movieId = this.id.toString()
                ).data.firstOrNull()?.let { movie ->
                    return movie.copy(
                        coverUrl = movie.coverUrl.resolveUrl(imgPath = this@DetailMovieRepository.getImageDomain()),
                        poster = movie.poster.resolveUrl(imgPath = this@DetailMovieRepository.getImageDomain()),
                        actors = movie.actors.map { actor -> actor.copy(avatarUrl = actor.avatarUrl.resolveUrl(imgPath = this@DetailMovieRepository.getImageDomain())) },
                        updatedAt = System.currentTimeMillis()
                    )
                }
            }
        } catch (t: Throwable) {
            // Any error from the network call or the mapping is only printed, and the caller
            // receives null and writes nothing.
            t.printStackTrace()
        }
        return null
    }

    /**
     * A missing "image_server_url" key is turned into an empty string by orEmpty, so resolveUrl
     * always receives a non-null domain.
     */
    private fun getImageDomain(): String = imgUrlSharedPreferences.getString("image_server_url", null).orEmpty()
}
