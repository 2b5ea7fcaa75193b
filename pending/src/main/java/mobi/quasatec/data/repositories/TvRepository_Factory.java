package mobi.quasatec.data.repositories;

import tv.links.LinkResolver;

import mobi.quasatec.data.ApiSwitcher;
import mobi.quasatec.data.ZonaApi;
import mobi.quasatec.data.database.TVsDao;

import va.a_2;

/**
 * The LinkResolver source is stored as tvChannelsHelperProvider and passed to the constructor as
 * resolver.
 */
public final class TvRepository_Factory implements a_2<TvRepository> {
    private final a_2<ApiSwitcher<ZonaApi>> zonaApiProvider;

    private final a_2<TVsDao> tVsDaoProvider;

    private final a_2<LinkResolver> tvChannelsHelperProvider;

    public TvRepository_Factory(a_2<ApiSwitcher<ZonaApi>> zonaApiProvider, a_2<TVsDao> tVsDaoProvider, a_2<LinkResolver> tvChannelsHelperProvider) {
    this.zonaApiProvider = zonaApiProvider;this.tVsDaoProvider = tVsDaoProvider;this.tvChannelsHelperProvider = tvChannelsHelperProvider;    }

    @Override
    public TvRepository get() {
        return newInstance(zonaApiProvider.get(), tVsDaoProvider.get(), tvChannelsHelperProvider.get());
    }

    public static TvRepository_Factory create(a_2<ApiSwitcher<ZonaApi>> zonaApiProvider, a_2<TVsDao> tVsDaoProvider, a_2<LinkResolver> tvChannelsHelperProvider) {
        return new TvRepository_Factory(zonaApiProvider, tVsDaoProvider, tvChannelsHelperProvider);
    }

    public static TvRepository newInstance(ApiSwitcher<ZonaApi> zonaApi, TVsDao tVsDao,
                                           LinkResolver resolver) {
        return new TvRepository(zonaApi, tVsDao, resolver);
    }
}
