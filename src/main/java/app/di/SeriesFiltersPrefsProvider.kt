/*
 * Supplies a private SharedPreferences file chosen by switchId: 0 opens "filters_for_series", and
 * any other value opens "last_searches". Each get() call fetches the Context from contextProvider
 * and casts it, so that provider must return a Context.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences

import java.util.Objects

import javax.inject.Provider

import preferences.PreferencesModule

class SeriesFiltersPrefsProvider(
    val module: PreferencesModule,
    val contextProvider: Provider<Any>,
    val switchId: Int
) : Provider<SharedPreferences> {

    /**
     * A switchId of 3, or of any value other than 0, opens "last_searches". A null result from
     * getSharedPreferences throws NullPointerException.
     */
    fun createPreferences(): SharedPreferences = when (switchId) {
        0 -> Objects.requireNonNull(
            (contextProvider.get() as Context).getSharedPreferences("filters_for_series", Context.MODE_PRIVATE),
            "Cannot return null from a non-@Nullable @Provides method"
        )
        else -> Objects.requireNonNull(
            (contextProvider.get() as Context).getSharedPreferences("last_searches", Context.MODE_PRIVATE),
            "Cannot return null from a non-@Nullable @Provides method"
        )
    }

    override fun get(): SharedPreferences {
        return createPreferences()
    }
}
