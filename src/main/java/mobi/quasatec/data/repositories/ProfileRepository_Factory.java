/*
 * Builds ProfileRepository objects from six injected providers: one for SharedPreferences and five
 * for DAOs covering favourite and watched movies, favourite and watched series, and TVs. get()
 * takes one value from each provider in field order and passes the values to newInstance, which
 * calls the repository constructor, so each get() call returns a new repository. create is a
 * static wrapper for the constructor.
 */
package mobi.quasatec.data.repositories;

import android.content.SharedPreferences;

import mobi.quasatec.data.database.FavMoviesDao;
import mobi.quasatec.data.database.FavSeriesDao;
import mobi.quasatec.data.database.TVsDao;
import mobi.quasatec.data.database.WatchMoviesDao;
import mobi.quasatec.data.database.WatchSeriesDao;

import javax.inject.Provider;

public final class ProfileRepository_Factory implements Provider<ProfileRepository> {
    private final Provider<SharedPreferences> sharedPrefsProvider;

    private final Provider<FavMoviesDao> favMoviesDaoProvider;

    private final Provider<WatchMoviesDao> watchMoviesDaoProvider;

    /**
     * Supplies the TVsDao; this is the only factory in this package that gets both TV data and the
     * movie and series DAOs.
     */
    private final Provider<TVsDao> tVsDaoProvider;

    private final Provider<FavSeriesDao> favSeriesDaoProvider;

    private final Provider<WatchSeriesDao> watchSeriesDaoProvider;

    public ProfileRepository_Factory(Provider<SharedPreferences> sharedPrefsProvider, Provider<FavMoviesDao> favMoviesDaoProvider, Provider<WatchMoviesDao> watchMoviesDaoProvider, Provider<TVsDao> tVsDaoProvider, Provider<FavSeriesDao> favSeriesDaoProvider, Provider<WatchSeriesDao> watchSeriesDaoProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;this.favMoviesDaoProvider = favMoviesDaoProvider;this.watchMoviesDaoProvider = watchMoviesDaoProvider;this.tVsDaoProvider = tVsDaoProvider;this.favSeriesDaoProvider = favSeriesDaoProvider;this.watchSeriesDaoProvider = watchSeriesDaoProvider;    }

    @Override
    public ProfileRepository get() {
        // The providers are read afresh on every call, so the dependencies are resolved anew for
        // each repository built.
        return newInstance(sharedPrefsProvider.get(), favMoviesDaoProvider.get(), watchMoviesDaoProvider.get(), tVsDaoProvider.get(), favSeriesDaoProvider.get(), watchSeriesDaoProvider.get());
    }

    public static ProfileRepository_Factory create(Provider<SharedPreferences> sharedPrefsProvider, Provider<FavMoviesDao> favMoviesDaoProvider, Provider<WatchMoviesDao> watchMoviesDaoProvider, Provider<TVsDao> tVsDaoProvider, Provider<FavSeriesDao> favSeriesDaoProvider, Provider<WatchSeriesDao> watchSeriesDaoProvider) {
        return new ProfileRepository_Factory(sharedPrefsProvider, favMoviesDaoProvider, watchMoviesDaoProvider, tVsDaoProvider, favSeriesDaoProvider, watchSeriesDaoProvider);
    }

    /**
     * Each of the six parameters has its own type, so a reordering mistake against the
     * ProfileRepository constructor would not compile.
     */
    public static ProfileRepository newInstance(SharedPreferences sharedPrefs, FavMoviesDao favMoviesDao,
                                         WatchMoviesDao watchMoviesDao, TVsDao tVsDao, FavSeriesDao favSeriesDao,
                                                WatchSeriesDao watchSeriesDao) {
        return new ProfileRepository(sharedPrefs, favMoviesDao, watchMoviesDao, tVsDao, favSeriesDao, watchSeriesDao);
    }
}
