/*
 * Room database combining favorite and watched movie and serial rows with TV channels, handing out
 * one DAO per area. Room generates the concrete class behind the abstract DAO getters.
 */
package mobi.quasatec.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import mobi.quasatec.data.database.models.movies.DbFavoriteMovie
import mobi.quasatec.data.database.models.movies.DbWatchedMovie
import mobi.quasatec.data.database.models.serials.DbFavoriteSerial
import mobi.quasatec.data.database.models.serials.DbWatchedSerial
import mobi.quasatec.data.database.models.tvs.TvChannel

@Database(
    entities = [
        DbFavoriteMovie::class,
        DbFavoriteSerial::class,
        DbWatchedMovie::class,
        DbWatchedSerial::class,
        TvChannel::class
    ],
    version = FavoriteDataBase.DB_VERSION
)

abstract class FavoriteDataBase : RoomDatabase() {

    abstract fun favMoviesDao(): FavMoviesDao

    abstract fun favSeriesDao(): FavSeriesDao

    abstract fun watchedMovieDao(): WatchMoviesDao

    abstract fun watchSeriesDao(): WatchSeriesDao

    abstract fun tvsDao(): TVsDao

    companion object {
        const val DB_NAME = "favorite-database"

        /**
         * Must equal the target of the newest migration step, MIGRATION_6_7. Room compares it with
         * the version stored in the file to pick which steps to run.
         */
        const val DB_VERSION = 7
    }
}
