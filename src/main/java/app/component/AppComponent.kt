package app.component

import android.app.Application
import android.content.Context
import androidx.room.Room
import app.di.AppModule
import javax.inject.Provider
import mobi.quasatec.data.database.FavoriteDataBase
import mobi.quasatec.data.database.MIGRATION_1_2
import mobi.quasatec.data.database.MIGRATION_2_3
import mobi.quasatec.data.database.MIGRATION_3_4
import mobi.quasatec.data.database.MIGRATION_4_5
import mobi.quasatec.data.database.MIGRATION_5_6
import mobi.quasatec.data.database.MIGRATION_6_7
import mobi.quasatec.data.database.MIGRATION_OLD_1_2
import mobi.quasatec.data.database.MIGRATION_OLD_2_3
import mobi.quasatec.data.database.MIGRATION_OLD_3_4
import mobi.quasatec.data.database.MIGRATION_OLD_4_5
import mobi.quasatec.data.database.MIGRATION_OLD_5_6
import mobi.quasatec.data.database.OldZonaDatabase

/**
 * The app's one dependency component, written by hand: controllers build their presenters from
 * the providers and factory methods it holds. AppComponent2.builder() creates it.
 */
class AppComponent(appModule: AppModule) {
    val application: Application = appModule.application
    val context: Context get() = application

    // Database
    private val favoriteDataBase by lazy {
        Room.databaseBuilder(context, FavoriteDataBase::class.java, FavoriteDataBase.DB_NAME)
            .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7)
            .build()
    }
    private val oldZonaDatabase by lazy {
        Room.databaseBuilder(context, OldZonaDatabase::class.java, OldZonaDatabase.DB_NAME)
            .addMigrations(MIGRATION_OLD_1_2, MIGRATION_OLD_2_3, MIGRATION_OLD_3_4, MIGRATION_OLD_4_5, MIGRATION_OLD_5_6)
            .build()
    }
    val favoriteDataBaseProvider = Provider { favoriteDataBase }
    val favMoviesDaoProvider = Provider { favoriteDataBase.favMoviesDao() }
    val favSeriesDaoProvider = Provider { favoriteDataBase.favSeriesDao() }
    val watchMoviesDaoProvider = Provider { favoriteDataBase.watchedMovieDao() }
    val watchSeriesDaoProvider = Provider { favoriteDataBase.watchSeriesDao() }
    val tVsDaoProvider = Provider { favoriteDataBase.tvsDao() }
    val oldZonaDatabaseProvider = Provider { oldZonaDatabase }
    val oldFavoriteDaoProvider = Provider { oldZonaDatabase.oldFavoriteDao() }
    val watchedSeriesDaoProvider = Provider { oldZonaDatabase.watchedSeriesDao() }
}

object AppComponent2 {
    fun builder() = Builder()

    class Builder {
        private var appModule: AppModule? = null

        fun appModule(appModule: AppModule) = apply { this.appModule = appModule }

        fun build() = AppComponent(appModule!!)
    }
}
