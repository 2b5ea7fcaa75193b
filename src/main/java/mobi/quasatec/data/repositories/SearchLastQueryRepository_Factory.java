/*
 * Builds SearchLastQueryRepository objects from a provider of the ZonaApi switcher and three
 * SharedPreferences providers. get() takes one value from each provider and passes them to
 * newInstance, which calls the repository constructor, so each get() call returns a new
 * repository. create is a static wrapper for the constructor.
 */
package mobi.quasatec.data.repositories;

import android.content.SharedPreferences;

import mobi.quasatec.data.ApiSwitcher;
import mobi.quasatec.data.ZonaApi;

import javax.inject.Provider;

public final class SearchLastQueryRepository_Factory implements Provider<SearchLastQueryRepository> {
    private final Provider<ApiSwitcher<ZonaApi>> zonaApiProvider;

    private final Provider<SharedPreferences> lastQuerySharedPrefsProvider;

    private final Provider<SharedPreferences> lastViewsSharedPrefsProvider;

    /**
     * Third of three SharedPreferences providers; its value becomes the constructor's last
     * argument, named imgDomainSharedPreferences.
     */
    private final Provider<SharedPreferences> imgDomainSharedPreferencesProvider;

    public SearchLastQueryRepository_Factory(Provider<ApiSwitcher<ZonaApi>> zonaApiProvider, Provider<SharedPreferences> lastQuerySharedPrefsProvider, Provider<SharedPreferences> lastViewsSharedPrefsProvider, Provider<SharedPreferences> imgDomainSharedPreferencesProvider) {
    this.zonaApiProvider = zonaApiProvider;this.lastQuerySharedPrefsProvider = lastQuerySharedPrefsProvider;this.lastViewsSharedPrefsProvider = lastViewsSharedPrefsProvider;this.imgDomainSharedPreferencesProvider = imgDomainSharedPreferencesProvider;    }

    @Override
    public SearchLastQueryRepository get() {
        // The three preference arguments share one type, so their order here must stay lastQuery,
        // lastViews, imgDomain; a swap would compile and give the repository the wrong store for
        // each role.
        return newInstance(zonaApiProvider.get(), lastQuerySharedPrefsProvider.get(), lastViewsSharedPrefsProvider.get(), imgDomainSharedPreferencesProvider.get());
    }

    public static SearchLastQueryRepository_Factory create(Provider<ApiSwitcher<ZonaApi>> zonaApiProvider, Provider<SharedPreferences> lastQuerySharedPrefsProvider, Provider<SharedPreferences> lastViewsSharedPrefsProvider, Provider<SharedPreferences> imgDomainSharedPreferencesProvider) {
        return new SearchLastQueryRepository_Factory(zonaApiProvider, lastQuerySharedPrefsProvider, lastViewsSharedPrefsProvider, imgDomainSharedPreferencesProvider);
    }

    /**
     * Parameter order mirrors the repository constructor; the compiler checks only that the first
     * argument is the switcher.
     */
    public static SearchLastQueryRepository newInstance(ApiSwitcher<ZonaApi> zonaApi, SharedPreferences lastQuerySharedPrefs, SharedPreferences lastViewsSharedPrefs, SharedPreferences imgDomainSharedPreferences) {
        return new SearchLastQueryRepository(zonaApi, lastQuerySharedPrefs, lastViewsSharedPrefs, imgDomainSharedPreferences);
    }
}
