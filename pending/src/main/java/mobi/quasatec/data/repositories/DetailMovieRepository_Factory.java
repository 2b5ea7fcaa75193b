package mobi.quasatec.data.repositories;

import android.content.SharedPreferences;

import mobi.quasatec.data.ApiSwitcher;
import mobi.quasatec.data.ZonaApi;
import mobi.quasatec.data.database.FavMoviesDao;
import mobi.quasatec.data.database.FavSeriesDao;
import mobi.quasatec.data.database.WatchMoviesDao;
import mobi.quasatec.data.database.WatchSeriesDao;

import va.a_2;

/**
 * Builds a DetailMovieRepository from six dependency sources kept as fields. Nothing is read from
 * them until get().
 */
public final class DetailMovieRepository_Factory implements a_2<DetailMovieRepository> {
    private final a_2<FavMoviesDao> favMoviesDaoProvider;

    private final a_2<WatchMoviesDao> watchMoviesDaoProvider;

    private final a_2<FavSeriesDao> favSeriesDaoProvider;

    private final a_2<WatchSeriesDao> watchSeriesDaoProvider;

    private final a_2<ApiSwitcher<ZonaApi>> zonaApiProvider;

    private final a_2<SharedPreferences> imgUrlSharedPreferencesProvider;

    public DetailMovieRepository_Factory(a_2<FavMoviesDao> favMoviesDaoProvider, a_2<WatchMoviesDao> watchMoviesDaoProvider, a_2<FavSeriesDao> favSeriesDaoProvider, a_2<WatchSeriesDao> watchSeriesDaoProvider, a_2<ApiSwitcher<ZonaApi>> zonaApiProvider, a_2<SharedPreferences> imgUrlSharedPreferencesProvider) {
    this.favMoviesDaoProvider = favMoviesDaoProvider;this.watchMoviesDaoProvider = watchMoviesDaoProvider;this.favSeriesDaoProvider = favSeriesDaoProvider;this.watchSeriesDaoProvider = watchSeriesDaoProvider;this.zonaApiProvider = zonaApiProvider;this.imgUrlSharedPreferencesProvider = imgUrlSharedPreferencesProvider;    }

    @Override
    public DetailMovieRepository get() {
        return newInstance(favMoviesDaoProvider.get(), watchMoviesDaoProvider.get(), favSeriesDaoProvider.get(), watchSeriesDaoProvider.get(), zonaApiProvider.get(), imgUrlSharedPreferencesProvider.get());
    }

    public static DetailMovieRepository_Factory create(a_2<FavMoviesDao> favMoviesDaoProvider, a_2<WatchMoviesDao> watchMoviesDaoProvider, a_2<FavSeriesDao> favSeriesDaoProvider, a_2<WatchSeriesDao> watchSeriesDaoProvider, a_2<ApiSwitcher<ZonaApi>> zonaApiProvider, a_2<SharedPreferences> imgUrlSharedPreferencesProvider) {
        return new DetailMovieRepository_Factory(favMoviesDaoProvider, watchMoviesDaoProvider, favSeriesDaoProvider, watchSeriesDaoProvider, zonaApiProvider, imgUrlSharedPreferencesProvider);
    }

    /**
     * Arguments go to the DetailMovieRepository constructor in exactly this order. Only one
     * SharedPreferences is taken here, the one used for image URLs.
     */
    public static DetailMovieRepository newInstance(FavMoviesDao favMoviesDao, WatchMoviesDao watchMoviesDao, FavSeriesDao favSeriesDao, WatchSeriesDao watchSeriesDao, ApiSwitcher<ZonaApi> zonaApi, SharedPreferences imgUrlSharedPreferences) {
        return new DetailMovieRepository(favMoviesDao, watchMoviesDao, favSeriesDao, watchSeriesDao, zonaApi, imgUrlSharedPreferences);
    }
}
