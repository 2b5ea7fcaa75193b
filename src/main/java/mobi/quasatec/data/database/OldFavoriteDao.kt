package mobi.quasatec.data.database

import androidx.room.Dao
import androidx.room.Query
import mobi.quasatec.data.database.models.movies.OldFavoriteMovieDb

@Dao
interface OldFavoriteDao {
    /**
     * Reads the favorites_old table of zona.db. Empty list when it has no rows.
     */
    @Query("SELECT * FROM favorites_old ORDER BY _id DESC")
    suspend fun getFavMovies(): List<OldFavoriteMovieDb>
}
