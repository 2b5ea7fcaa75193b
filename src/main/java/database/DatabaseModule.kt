package database

import mobi.quasatec.data.database.FavoriteDataBase

/**
 * The module the database providers are built with; data.provider.ServiceFactory asks it for the
 * watched-movies dao, the others keep it but read nothing from it.
 */
class DatabaseModule {
    fun provideWatchedMovieDao(dataBase: FavoriteDataBase) = dataBase.watchedMovieDao()
}
