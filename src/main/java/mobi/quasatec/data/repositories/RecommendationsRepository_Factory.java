/*
 * Builds RecommendationsRepository objects from a provider of the ZonaApi switcher and a
 * SharedPreferences provider. get() takes one value from each provider and passes them to
 * newInstance, which calls the repository constructor, so each get() call returns a new
 * repository. create is a static wrapper for the constructor.
 */
package mobi.quasatec.data.repositories;

import android.content.SharedPreferences;

import mobi.quasatec.data.ApiSwitcher;
import mobi.quasatec.data.ZonaApi;

import javax.inject.Provider;

public final class RecommendationsRepository_Factory implements Provider<RecommendationsRepository> {
    private final Provider<ApiSwitcher<ZonaApi>> zonaApiProvider;

    /**
     * Supplies the SharedPreferences named for image settings; it is the constructor's second
     * argument.
     */
    private final Provider<SharedPreferences> imgSharedPrefsProvider;

    public RecommendationsRepository_Factory(Provider<ApiSwitcher<ZonaApi>> zonaApiProvider,
                                             Provider<SharedPreferences> imgSharedPrefsProvider) {
        this.zonaApiProvider = zonaApiProvider;
        this.imgSharedPrefsProvider = imgSharedPrefsProvider;
    }

    @Override
    public RecommendationsRepository get() {
        return newInstance(zonaApiProvider.get(), imgSharedPrefsProvider.get());
    }

    public static RecommendationsRepository_Factory create(
            Provider<ApiSwitcher<ZonaApi>> zonaApiProvider,
            Provider<SharedPreferences> imgSharedPrefsProvider) {
        return new RecommendationsRepository_Factory(zonaApiProvider, imgSharedPrefsProvider);
    }

    /**
     * Serves callers that already hold the switcher and the preferences and need no providers.
     */
    public static RecommendationsRepository newInstance(ApiSwitcher<ZonaApi> zonaApi,
                                                        SharedPreferences imgSharedPrefs) {
        return new RecommendationsRepository(zonaApi, imgSharedPrefs);
    }
}
