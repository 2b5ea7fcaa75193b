/*
 * Builds TvRepository objects from providers of the ZonaApi switcher, a TVsDao and a LinkResolver.
 * get() takes one value from each provider and passes them to newInstance, which calls the
 * repository constructor, so each get() call returns a new repository. create is a static wrapper
 * for the constructor.
 */
package mobi.quasatec.data.repositories;

import tv.links.LinkResolver;

import mobi.quasatec.data.ApiSwitcher;
import mobi.quasatec.data.ZonaApi;
import mobi.quasatec.data.database.TVsDao;

import javax.inject.Provider;

public final class TvRepository_Factory implements Provider<TvRepository> {
    private final Provider<ApiSwitcher<ZonaApi>> zonaApiProvider;

    private final Provider<TVsDao> tVsDaoProvider;

    /**
     * Supplies the LinkResolver that newInstance passes on under the parameter name resolver.
     */
    private final Provider<LinkResolver> tvChannelsHelperProvider;

    public TvRepository_Factory(Provider<ApiSwitcher<ZonaApi>> zonaApiProvider, Provider<TVsDao> tVsDaoProvider, Provider<LinkResolver> tvChannelsHelperProvider) {
    this.zonaApiProvider = zonaApiProvider;this.tVsDaoProvider = tVsDaoProvider;this.tvChannelsHelperProvider = tvChannelsHelperProvider;    }

    @Override
    public TvRepository get() {
        return newInstance(zonaApiProvider.get(), tVsDaoProvider.get(), tvChannelsHelperProvider.get());
    }

    public static TvRepository_Factory create(Provider<ApiSwitcher<ZonaApi>> zonaApiProvider, Provider<TVsDao> tVsDaoProvider, Provider<LinkResolver> tvChannelsHelperProvider) {
        return new TvRepository_Factory(zonaApiProvider, tVsDaoProvider, tvChannelsHelperProvider);
    }

    /**
     * The three parameters have distinct types, so an ordering mistake against the constructor
     * would not compile.
     */
    public static TvRepository newInstance(ApiSwitcher<ZonaApi> zonaApi, TVsDao tVsDao,
                                           LinkResolver resolver) {
        return new TvRepository(zonaApi, tVsDao, resolver);
    }
}
