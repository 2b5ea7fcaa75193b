package mobi.quasatec.data.repositories;

import android.content.SharedPreferences;

import mobi.quasatec.data.ApiSwitcher;
import mobi.quasatec.data.ZonaApi;

import va.a_2;

/**
 * Builds a MoviesRepository from the API switcher and one SharedPreferences source.
 */
public final class MoviesRepository_Factory implements a_2<MoviesRepository> {
    private final a_2<ApiSwitcher<ZonaApi>> zonaApiProvider;

    private final a_2<SharedPreferences> sharedPrefsProvider;

    public MoviesRepository_Factory(a_2<ApiSwitcher<ZonaApi>> zonaApiProvider, a_2<SharedPreferences> sharedPrefsProvider) {
    this.zonaApiProvider = zonaApiProvider;this.sharedPrefsProvider = sharedPrefsProvider;    }

    @Override
    public MoviesRepository get() {
        return newInstance(zonaApiProvider.get(), sharedPrefsProvider.get());
    }

    public static MoviesRepository_Factory create(a_2<ApiSwitcher<ZonaApi>> zonaApiProvider, a_2<SharedPreferences> sharedPrefsProvider) {
        return new MoviesRepository_Factory(zonaApiProvider, sharedPrefsProvider);
    }

    public static MoviesRepository newInstance(ApiSwitcher<ZonaApi> zonaApi, SharedPreferences sharedPrefs) {
        return new MoviesRepository(zonaApi, sharedPrefs);
    }
}
