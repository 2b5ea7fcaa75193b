package mobi.quasatec.data.repositories;

import mobi.quasatec.data.ApiSwitcher;
import mobi.quasatec.data.ZonaApi;

import va.a_2;

/**
 * The API switcher is the only dependency.
 */
public final class YoutubeRepository_Factory implements a_2<YoutubeRepository> {
    private final a_2<ApiSwitcher<ZonaApi>> zonaApiProvider;

    public YoutubeRepository_Factory(a_2<ApiSwitcher<ZonaApi>> zonaApiProvider) {
        this.zonaApiProvider = zonaApiProvider;
    }

    @Override
    public YoutubeRepository get() {
        return newInstance(zonaApiProvider.get());
    }

    public static YoutubeRepository_Factory create(a_2<ApiSwitcher<ZonaApi>> zonaApiProvider) {
        return new YoutubeRepository_Factory(zonaApiProvider);
    }

    public static YoutubeRepository newInstance(ApiSwitcher<ZonaApi> zonaApi) {
        return new YoutubeRepository(zonaApi);
    }
}
