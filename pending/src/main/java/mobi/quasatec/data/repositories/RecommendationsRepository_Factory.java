package mobi.quasatec.data.repositories;

import android.content.SharedPreferences;

import mobi.quasatec.data.ApiSwitcher;
import mobi.quasatec.data.ZonaApi;

import va.a_2;

/**
 * Builds a RecommendationsRepository from the API switcher and the image SharedPreferences source.
 */
public final class RecommendationsRepository_Factory implements a_2<RecommendationsRepository> {
    private final a_2<ApiSwitcher<ZonaApi>> zonaApiProvider;

    private final a_2<SharedPreferences> imgSharedPrefsProvider;

    public RecommendationsRepository_Factory(a_2<ApiSwitcher<ZonaApi>> zonaApiProvider,
                                             a_2<SharedPreferences> imgSharedPrefsProvider) {
        this.zonaApiProvider = zonaApiProvider;
        this.imgSharedPrefsProvider = imgSharedPrefsProvider;
    }

    @Override
    public RecommendationsRepository get() {
        return newInstance(zonaApiProvider.get(), imgSharedPrefsProvider.get());
    }

    public static RecommendationsRepository_Factory create(
            a_2<ApiSwitcher<ZonaApi>> zonaApiProvider,
            a_2<SharedPreferences> imgSharedPrefsProvider) {
        return new RecommendationsRepository_Factory(zonaApiProvider, imgSharedPrefsProvider);
    }

    /**
     * The API switcher comes first and the image preferences second, matching the constructor.
     */
    public static RecommendationsRepository newInstance(ApiSwitcher<ZonaApi> zonaApi,
                                                        SharedPreferences imgSharedPrefs) {
        return new RecommendationsRepository(zonaApi, imgSharedPrefs);
    }
}
