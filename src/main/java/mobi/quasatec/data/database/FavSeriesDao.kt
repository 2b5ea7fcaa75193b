/*
 * Room data-access interface for the favorite_serials table, shaped like FavMoviesDao. Its suspend
 * calls read all rows or one row by zona_id, insert lists that replace conflicting rows, rewrite
 * one row's fields in place, and delete by zona_id, by entity list or all rows.
 */
package mobi.quasatec.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import mobi.quasatec.data.database.models.serials.DbFavoriteSerial

@Dao
interface FavSeriesDao {

    @Query("SELECT * FROM favorite_serials")
    suspend fun getFavoriteSerials(): List<DbFavoriteSerial>

    /**
     * Null when no row has this zona_id.
     */
    @Query("SELECT * FROM favorite_serials WHERE zona_id == :id")
    suspend fun getFavoriteSerialById(id: Long): DbFavoriteSerial?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavSerials(list: List<DbFavoriteSerial>)

    /**
     * Touches only rows whose zona_id equals id and inserts nothing when none matches. Columns
     * outside SET, such as quality, genres, writers and directors, keep their values. Passing null
     * for the two source-type parameters stores null.
     */
    @Query("UPDATE favorite_serials SET zona_id = :id, name = :name, cover_url = :coverUrl, year = :year, description = :description, trailer_source_types = :trailerSourceTypes, movie_source_types = :movieSourceTypes, zona_rating = :zonaRating, imdb_rating = :imdbRating, ks_rating = :ksRating, release_date_int = :releaseDataInt, release_date_rus = :releaseDataRus, duration = :duration, poster = :poster, rels = :rels, updated_at = :updatedAt WHERE zona_id = :id")
    suspend fun updateFavSerial(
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
     * Each entity is matched by its primary key; entities that are not stored are skipped.
     */
    @Delete
    suspend fun deleteFavSerials(series: List<DbFavoriteSerial>)

    @Query("DELETE FROM favorite_serials")
    suspend fun deleteAllFavoriteSerials()

    /**
     * Deletes every row that has this zona_id.
     */
    @Query("DELETE FROM favorite_serials WHERE zona_id = :serialId")
    suspend fun deleteSerialById(serialId: Long)
}
