/*
 * Room data-access interface for the favorite_movies table. Its suspend calls read all rows or one
 * row by zona_id, insert lists that replace conflicting rows, rewrite one row's fields in place,
 * and delete by zona_id, by entity list or all at once.
 */
package mobi.quasatec.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import mobi.quasatec.data.database.models.movies.DbFavoriteMovie

@Dao
interface FavMoviesDao {
    @Query("SELECT * FROM favorite_movies")
    suspend fun getAllMovies(): List<DbFavoriteMovie>

    /**
     * Returns null when no row has this zona_id.
     */
    @Query("SELECT * FROM favorite_movies WHERE zona_id == :movieId ")
    suspend fun getFavMovieById(movieId: Long): DbFavoriteMovie?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavMovies(listMovie: List<DbFavoriteMovie>)

    /**
     * Rewrites the listed columns of each row whose zona_id equals id. When no row matches,
     * nothing is written and no row is added. Columns outside SET, such as quality, genres,
     * writers and directors, keep their stored values.
     */
    @Query("UPDATE favorite_movies SET zona_id = :id, name = :name, cover_url = :coverUrl, year = :year, description = :description, trailer_source_types = :trailerSourceTypes, movie_source_types = :movieSourceTypes, zona_rating = :zonaRating, imdb_rating = :imdbRating, ks_rating = :ksRating, release_date_int = :releaseDataInt, release_date_rus = :releaseDataRus, duration = :duration, poster = :poster, rels = :rels, updated_at = :updatedAt WHERE zona_id = :id")
    suspend fun updateFavMovie(
        id: Long,
        name: String,
        coverUrl: String,
        year: String,
        description: String,
        trailerSourceTypes: String?,
        movieSourceTypes: String?,
        zonaRating: String,
        imdbRating: String,
        ksRating: String,
        releaseDataInt: String,
        releaseDataRus: String,
        duration: String,
        poster: String,
        rels: String,
        updatedAt: Long,
    )


    /**
     * Removes every row with this zona_id; an id with no rows changes nothing.
     */
    @Query("DELETE FROM favorite_movies WHERE zona_id = :movieId")
    suspend fun deleteMovieById(movieId: Long)

    /**
     * Room matches each entity by its primary key and skips entities that have no stored row.
     */
    @Delete
    suspend fun deleteFavMovie(movies: List<DbFavoriteMovie>)

    @Query("DELETE FROM favorite_movies")
    suspend fun deleteAllFavoriteMovies()
}
