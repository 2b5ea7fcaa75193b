/*
 * Supplies one private SharedPreferences file, chosen by the fixed switchId: 0 opens
 * "application_type", and any other value opens "image_server_url". Each call to get() asks
 * contextProvider for a fresh value and casts it to Context, so that provider must yield a
 * Context.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences

import java.util.Objects

import javax.inject.Provider

import preferences.PreferencesModule

class ApplicationTypePrefsProvider(
    val module: PreferencesModule,
    val contextProvider: Provider<Any>,
    val switchId: Int
) : Provider<SharedPreferences> {

    /**
     * For example, switchId 1 or -3 both fall to else. A null result throws NullPointerException
     * with the given message.
     */
    fun createPreferences(): SharedPreferences = when (switchId) {
        0 -> Objects.requireNonNull(
            (contextProvider.get() as Context).getSharedPreferences("application_type", Context.MODE_PRIVATE),
            "Cannot return null from a non-@Nullable @Provides method"
        )
        else -> Objects.requireNonNull(
            (contextProvider.get() as Context).getSharedPreferences("image_server_url", Context.MODE_PRIVATE),
            "Cannot return null from a non-@Nullable @Provides method"
        )
    }

    override fun get(): SharedPreferences {
        return createPreferences()
    }
}
