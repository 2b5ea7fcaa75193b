package mobi.quasatec.data.database

import androidx.room.Dao
import androidx.room.Query
import mobi.quasatec.data.database.models.movies.OldFavoriteMovieDb

@Dao
interface OldFavoriteDao {
    /**
     * Reads the favorites table of zona.db. Empty list when it has no rows.
     */
    @Query("SELECT * FROM favorites")
    suspend fun getFavMovies(): List<OldFavoriteMovieDb>
}
