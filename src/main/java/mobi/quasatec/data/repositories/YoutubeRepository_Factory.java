/*
 * Builds YoutubeRepository objects from a single provider of the ZonaApi switcher. get() takes a
 * switcher from the provider and passes it to newInstance, which calls the repository constructor,
 * so each get() call returns a new repository.
 */
package mobi.quasatec.data.repositories;

import mobi.quasatec.data.ApiSwitcher;
import mobi.quasatec.data.ZonaApi;

import javax.inject.Provider;

public final class YoutubeRepository_Factory implements Provider<YoutubeRepository> {
    private final Provider<ApiSwitcher<ZonaApi>> zonaApiProvider;

    public YoutubeRepository_Factory(Provider<ApiSwitcher<ZonaApi>> zonaApiProvider) {
        this.zonaApiProvider = zonaApiProvider;
    }

    @Override
    public YoutubeRepository get() {
        // The provider is read on every call, so the switcher is resolved anew for each repository
        // built.
        return newInstance(zonaApiProvider.get());
    }

    public static YoutubeRepository_Factory create(Provider<ApiSwitcher<ZonaApi>> zonaApiProvider) {
        return new YoutubeRepository_Factory(zonaApiProvider);
    }

    public static YoutubeRepository newInstance(ApiSwitcher<ZonaApi> zonaApi) {
        return new YoutubeRepository(zonaApi);
    }
}
