package app.di

import android.content.SharedPreferences

import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.repositories.MoviesRepository

import va.a_2

import app.core.AppHelper

class MoviesRepositoryProvider(
    val module: AppHelper,
    val apiSwitcherProvider: a_2<ApiSwitcher<ZonaApi>>,
    val sharedPreferencesProvider: a_2<SharedPreferences>
) : a_2<MoviesRepository> {
    /**
     * Each call creates a new MoviesRepository. The AppHelper module is stored but never read.
     */
    override fun get(): MoviesRepository = MoviesRepository(
        apiSwitcherProvider.get(),
        sharedPreferencesProvider.get()
    )
}
