/*
 * Supplies a private SharedPreferences file selected by switchId: 0 opens "last_quality", and any
 * other value opens "vast_uri". contextProvider is read on every get() call and its value is cast
 * to Context, which must succeed.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences

import java.util.Objects

import javax.inject.Provider

import preferences.PreferencesModule

class LastQualityPrefsProvider(
    val module: PreferencesModule,
    val contextProvider: Provider<Any>,
    val switchId: Int
) : Provider<SharedPreferences> {

    /**
     * For example, switchId 7 takes the else branch and opens "vast_uri". A null result becomes a
     * NullPointerException carrying the given message.
     */
    fun createPreferences(): SharedPreferences = when (switchId) {
        0 -> Objects.requireNonNull(
            (contextProvider.get() as Context).getSharedPreferences("last_quality", Context.MODE_PRIVATE),
            "Cannot return null from a non-@Nullable @Provides method"
        )
        else -> Objects.requireNonNull(
            (contextProvider.get() as Context).getSharedPreferences("vast_uri", Context.MODE_PRIVATE),
            "Cannot return null from a non-@Nullable @Provides method"
        )
    }

    override fun get(): SharedPreferences {
        return createPreferences()
    }
}
