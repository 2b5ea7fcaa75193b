/*
 * Mirrors the watched-movie access for watched_serials: list all rows, look up by zona_id, bulk
 * insert with replace, update some fields in place, and delete by id or by entity.
 */
package mobi.quasatec.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import mobi.quasatec.data.database.models.serials.DbWatchedSerial

@Dao
interface WatchSeriesDao {
    @Query("SELECT * FROM watched_serials")
    suspend fun getWatchedSerials(): List<DbWatchedSerial>

    @Query("SELECT * FROM watched_serials WHERE zona_id == :id")
    suspend fun getWatchedSerialById(id: Long): DbWatchedSerial?

    @Query(
        "UPDATE watched_serials SET name = :name , cover_url = :coverUrl, year = :year, description = :description, trailer_source_types = :trailerSourceTypes," +
                "movie_source_types = :movieSourceTypes, zona_rating = :zonaRating, imdb_rating = :imdbRating," +
                "ks_rating = :ksRating, release_date_int = :releaseDataInt, release_date_rus = :releaseDataRus," +
                "duration = :duration, poster = :poster, rels = :rels, updated_at = :updatedAt WHERE zona_id = :id"
    )
    /**
     * Sets fourteen named fields plus updated_at on the row whose zona_id equals id, and leaves
     * every other column untouched. rels and the source-type strings are stored verbatim, so they
     * must already be JSON that the converters can parse.
     */
    suspend fun updateWatchSerial(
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

    /**
     * With REPLACE, inserting a serial whose key already exists overwrites the stored row instead
     * of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWatchSerials(list: List<DbWatchedSerial>)

    @Query("DELETE FROM watched_serials WHERE zona_id == :id")
    suspend fun deleteWatchedSerialById(id: Long)

    /**
     * Matches rows by each entity's primary key, so a stale copy still deletes the current row.
     */
    @Delete
    suspend fun deleteWatchSerials(serials: List<DbWatchedSerial>)
}
