/*
 * Supplies the private SharedPreferences file named seen_episodes through the Provider interface,
 * asking the injected context provider for a Context on every get call.
 */
package app.provider

import android.content.Context
import android.content.SharedPreferences
import preferences.PreferencesModule
import javax.inject.Provider

// Предоставляет SharedPreferences с просмотренными эпизодами
class PrefsFactory(
    private val module: PreferencesModule,
    private val contextProvider: Provider<Context>
) : Provider<SharedPreferences> {

    companion object {
        private const val SEEN_EPISODES_PREFS = "seen_episodes"
    }

    override fun get(): SharedPreferences {
        return contextProvider.get().getSharedPreferences(
            SEEN_EPISODES_PREFS,
            Context.MODE_PRIVATE
        )
    }
}
