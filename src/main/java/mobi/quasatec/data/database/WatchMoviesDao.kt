/*
 * Room data access for watched_movies, keyed by the zona_id column: read all rows, look up one,
 * bulk insert that replaces clashing rows, update some fields in place, and delete by id or by
 * entity.
 */
package mobi.quasatec.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import mobi.quasatec.data.database.models.movies.DbWatchedMovie

@Dao
interface WatchMoviesDao {

    @Query("SELECT * FROM watched_movies")
    suspend fun getWatchedMovies(): List<DbWatchedMovie>

    @Query("SELECT * FROM watched_movies WHERE zona_id == :movieId")
    suspend fun getWatchedMovieById(movieId: Long): DbWatchedMovie?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWatchMovies(list: List<DbWatchedMovie>)

    /**
     * Rewrites only the listed columns and leaves every other column as it was. The list fields
     * arrive as ready-made strings and are stored as given, so callers must pass JSON in the shape
     * the list converters read back. An id with no row updates nothing.
     */
    @Query(
        "UPDATE watched_movies SET name = :name , cover_url = :coverUrl, year = :year, description = :description, trailer_source_types = :trailerSourceTypes," +
            "movie_source_types = :movieSourceTypes, zona_rating = :zonaRating, imdb_rating = :imdbRating," +
            "ks_rating = :ksRating, release_date_int = :releaseDataInt, release_date_rus = :releaseDataRus," +
            "duration = :duration, poster = :poster, rels = :rels, updated_at = :updatedAt WHERE zona_id = :id"
    )
    suspend fun updateWatchMovie(
        id: Long,
        name: String,
        coverUrl: String,
        year: String,
        description: String,
        trailerSourceTypes: String,
        movieSourceTypes: String,
        zonaRating: String,
        imdbRating: String,
        ksRating: String,
        releaseDataInt: String,
        releaseDataRus: String,
        duration: String,
        poster: String,
        rels: String,
        updatedAt: Long
    )


    @Query("DELETE FROM watched_movies WHERE zona_id == :id")
    suspend fun deleteWatchedMovieById(id: Long)

    /**
     * Room matches rows by each entity's primary key and ignores the other fields.
     */
    @Delete
    suspend fun deleteWatchedMovies(movies: List<DbWatchedMovie>)

}
