/*
 * Reads every row of watched_episodes_v2 at once as WatchedEpisode objects, suspending until the
 * query completes.
 */
package mobi.quasatec.data.database

import androidx.room.Dao
import androidx.room.Query
import mobi.quasatec.data.database.models.serials.WatchedEpisode

@Dao
interface WatchedSeriesDao {
    @Query("SELECT * FROM watched_episodes_v2")
    suspend fun getAllWatchedEpisodes(): List<WatchedEpisode>
}
