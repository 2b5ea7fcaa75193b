/*
 * Builds MoviesRepository objects from a provider of the ZonaApi switcher and a SharedPreferences
 * provider. get() takes one value from each provider and passes them to newInstance, which calls
 * the repository constructor, so each get() call returns a new repository.
 */
package mobi.quasatec.data.repositories;

import android.content.SharedPreferences;

import mobi.quasatec.data.ApiSwitcher;
import mobi.quasatec.data.ZonaApi;

import javax.inject.Provider;

public final class MoviesRepository_Factory implements Provider<MoviesRepository> {
    private final Provider<ApiSwitcher<ZonaApi>> zonaApiProvider;

    private final Provider<SharedPreferences> sharedPrefsProvider;

    public MoviesRepository_Factory(Provider<ApiSwitcher<ZonaApi>> zonaApiProvider, Provider<SharedPreferences> sharedPrefsProvider) {
    this.zonaApiProvider = zonaApiProvider;this.sharedPrefsProvider = sharedPrefsProvider;    }

    @Override
    public MoviesRepository get() {
        return newInstance(zonaApiProvider.get(), sharedPrefsProvider.get());
    }

    public static MoviesRepository_Factory create(Provider<ApiSwitcher<ZonaApi>> zonaApiProvider, Provider<SharedPreferences> sharedPrefsProvider) {
        return new MoviesRepository_Factory(zonaApiProvider, sharedPrefsProvider);
    }

    /**
     * Lets a caller that already holds both dependencies build the repository without going
     * through providers.
     */
    public static MoviesRepository newInstance(ApiSwitcher<ZonaApi> zonaApi, SharedPreferences sharedPrefs) {
        return new MoviesRepository(zonaApi, sharedPrefs);
    }
}
