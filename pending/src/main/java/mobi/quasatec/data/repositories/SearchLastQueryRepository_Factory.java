package mobi.quasatec.data.repositories;

import android.content.SharedPreferences;

import mobi.quasatec.data.ApiSwitcher;
import mobi.quasatec.data.ZonaApi;

import va.a_2;

/**
 * Holds three SharedPreferences sources for last queries, last views and the image domain. All
 * have the same type.
 */
public final class SearchLastQueryRepository_Factory implements a_2<SearchLastQueryRepository> {
    private final a_2<ApiSwitcher<ZonaApi>> zonaApiProvider;

    private final a_2<SharedPreferences> lastQuerySharedPrefsProvider;

    private final a_2<SharedPreferences> lastViewsSharedPrefsProvider;

    private final a_2<SharedPreferences> imgDomainSharedPreferencesProvider;

    /**
     * Swapping two of the SharedPreferences arguments still compiles, so their order here and in
     * create() must match the field order.
     */
    public SearchLastQueryRepository_Factory(a_2<ApiSwitcher<ZonaApi>> zonaApiProvider, a_2<SharedPreferences> lastQuerySharedPrefsProvider, a_2<SharedPreferences> lastViewsSharedPrefsProvider, a_2<SharedPreferences> imgDomainSharedPreferencesProvider) {
    this.zonaApiProvider = zonaApiProvider;this.lastQuerySharedPrefsProvider = lastQuerySharedPrefsProvider;this.lastViewsSharedPrefsProvider = lastViewsSharedPrefsProvider;this.imgDomainSharedPreferencesProvider = imgDomainSharedPreferencesProvider;    }

    @Override
    public SearchLastQueryRepository get() {
        return newInstance(zonaApiProvider.get(), lastQuerySharedPrefsProvider.get(), lastViewsSharedPrefsProvider.get(), imgDomainSharedPreferencesProvider.get());
    }

    public static SearchLastQueryRepository_Factory create(a_2<ApiSwitcher<ZonaApi>> zonaApiProvider, a_2<SharedPreferences> lastQuerySharedPrefsProvider, a_2<SharedPreferences> lastViewsSharedPrefsProvider, a_2<SharedPreferences> imgDomainSharedPreferencesProvider) {
        return new SearchLastQueryRepository_Factory(zonaApiProvider, lastQuerySharedPrefsProvider, lastViewsSharedPrefsProvider, imgDomainSharedPreferencesProvider);
    }

    public static SearchLastQueryRepository newInstance(ApiSwitcher<ZonaApi> zonaApi, SharedPreferences lastQuerySharedPrefs, SharedPreferences lastViewsSharedPrefs, SharedPreferences imgDomainSharedPreferences) {
        return new SearchLastQueryRepository(zonaApi, lastQuerySharedPrefs, lastViewsSharedPrefs, imgDomainSharedPreferences);
    }
}
