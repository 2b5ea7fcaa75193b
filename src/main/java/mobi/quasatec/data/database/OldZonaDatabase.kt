/*
 * Room database stored in the file zona.db, holding OldFavoriteMovieDb and WatchedEpisode rows
 * read through OldFavoriteDao and WatchedSeriesDao. Its version, 6, is where the MIGRATION_OLD
 * chain ends.
 */
package mobi.quasatec.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import mobi.quasatec.data.database.models.movies.OldFavoriteMovieDb
import mobi.quasatec.data.database.models.serials.WatchedEpisode

@Database(
    entities = [
        OldFavoriteMovieDb::class,
        WatchedEpisode::class
    ],
    version = 6
)
abstract class OldZonaDatabase : RoomDatabase() {

    abstract fun oldFavoriteDao(): OldFavoriteDao

    abstract fun watchedSeriesDao(): WatchedSeriesDao

    companion object {
        const val DB_NAME = "zona.db"
    }
}
