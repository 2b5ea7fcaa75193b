/*
 * Builds DetailMovieRepository objects from six injected providers: four DAO providers, one for an
 * ApiSwitcher over ZonaApi and one for SharedPreferences. get() asks each provider for a value, in
 * field order, and passes the values to newInstance, which calls the repository constructor, so
 * each get() call returns a new repository. create is a static wrapper for the constructor, and
 * newInstance serves callers that already hold the six dependencies and need no providers.
 */
package mobi.quasatec.data.repositories;

import android.content.SharedPreferences;

import mobi.quasatec.data.ApiSwitcher;
import mobi.quasatec.data.ZonaApi;
import mobi.quasatec.data.database.FavMoviesDao;
import mobi.quasatec.data.database.FavSeriesDao;
import mobi.quasatec.data.database.WatchMoviesDao;
import mobi.quasatec.data.database.WatchSeriesDao;

import javax.inject.Provider;

public final class DetailMovieRepository_Factory implements Provider<DetailMovieRepository> {
    private final Provider<FavMoviesDao> favMoviesDaoProvider;

    private final Provider<WatchMoviesDao> watchMoviesDaoProvider;

    private final Provider<FavSeriesDao> favSeriesDaoProvider;

    private final Provider<WatchSeriesDao> watchSeriesDaoProvider;

    /**
     * Yields the ApiSwitcher wrapping ZonaApi, not a bare ZonaApi; the repository receives the
     * switcher itself.
     */
    private final Provider<ApiSwitcher<ZonaApi>> zonaApiProvider;

    /**
     * Its value becomes the last constructor argument, the SharedPreferences named for image URLs.
     */
    private final Provider<SharedPreferences> imgUrlSharedPreferencesProvider;

    public DetailMovieRepository_Factory(Provider<FavMoviesDao> favMoviesDaoProvider, Provider<WatchMoviesDao> watchMoviesDaoProvider, Provider<FavSeriesDao> favSeriesDaoProvider, Provider<WatchSeriesDao> watchSeriesDaoProvider, Provider<ApiSwitcher<ZonaApi>> zonaApiProvider, Provider<SharedPreferences> imgUrlSharedPreferencesProvider) {
    this.favMoviesDaoProvider = favMoviesDaoProvider;this.watchMoviesDaoProvider = watchMoviesDaoProvider;this.favSeriesDaoProvider = favSeriesDaoProvider;this.watchSeriesDaoProvider = watchSeriesDaoProvider;this.zonaApiProvider = zonaApiProvider;this.imgUrlSharedPreferencesProvider = imgUrlSharedPreferencesProvider;    }

    @Override
    public DetailMovieRepository get() {
        // The providers are queried on every get() call, not once at construction, so the
        // dependencies are resolved anew for each repository.
        return newInstance(favMoviesDaoProvider.get(), watchMoviesDaoProvider.get(), favSeriesDaoProvider.get(), watchSeriesDaoProvider.get(), zonaApiProvider.get(), imgUrlSharedPreferencesProvider.get());
    }

    public static DetailMovieRepository_Factory create(Provider<FavMoviesDao> favMoviesDaoProvider, Provider<WatchMoviesDao> watchMoviesDaoProvider, Provider<FavSeriesDao> favSeriesDaoProvider, Provider<WatchSeriesDao> watchSeriesDaoProvider, Provider<ApiSwitcher<ZonaApi>> zonaApiProvider, Provider<SharedPreferences> imgUrlSharedPreferencesProvider) {
        return new DetailMovieRepository_Factory(favMoviesDaoProvider, watchMoviesDaoProvider, favSeriesDaoProvider, watchSeriesDaoProvider, zonaApiProvider, imgUrlSharedPreferencesProvider);
    }

    /**
     * All six parameters have distinct types, so passing them to the constructor in the wrong
     * order would not compile.
     */
    public static DetailMovieRepository newInstance(FavMoviesDao favMoviesDao, WatchMoviesDao watchMoviesDao, FavSeriesDao favSeriesDao, WatchSeriesDao watchSeriesDao, ApiSwitcher<ZonaApi> zonaApi, SharedPreferences imgUrlSharedPreferences) {
        return new DetailMovieRepository(favMoviesDao, watchMoviesDao, favSeriesDao, watchSeriesDao, zonaApi, imgUrlSharedPreferences);
    }
}
