/*
 * Room data access for the tvs table, run as suspend calls; lookup and delete match the zona_id
 * column, not the id column named in the channel contract.
 */
package mobi.quasatec.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import mobi.quasatec.data.database.models.tvs.TvChannel

@Dao
interface TVsDao {
    @Query("SELECT * FROM tvs")
    suspend fun getAllTvChannels(): List<TvChannel>

    @Query("SELECT * FROM tvs WHERE zona_id == :tvId")
    suspend fun getTvById(tvId: String): TvChannel?

    @Query("DELETE FROM tvs WHERE zona_id == :tvId")
    suspend fun deleteTvById(tvId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addTv(tv: TvChannel)
}
