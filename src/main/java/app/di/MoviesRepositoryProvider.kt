package app.di

import android.content.SharedPreferences

import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.repositories.MoviesRepository

import javax.inject.Provider

class MoviesRepositoryProvider(
    val module: Any,
    val apiSwitcherProvider: Provider<ApiSwitcher<ZonaApi>>,
    val sharedPreferencesProvider: Provider<SharedPreferences>
) : Provider<MoviesRepository> {
    /**
     * Each call creates a new MoviesRepository. The module is stored but never read.
     */
    override fun get(): MoviesRepository = MoviesRepository(
        apiSwitcherProvider.get(),
        sharedPreferencesProvider.get()
    )
}
