package mobi.quasatec.data.repositories;

import android.content.SharedPreferences;

import mobi.quasatec.data.database.FavMoviesDao;
import mobi.quasatec.data.database.FavSeriesDao;
import mobi.quasatec.data.database.TVsDao;
import mobi.quasatec.data.database.WatchMoviesDao;
import mobi.quasatec.data.database.WatchSeriesDao;

import va.a_2;

/**
 * Combines one SharedPreferences source with five DAO sources: movie and series favourites, movie
 * and series watch history, and TV.
 */
public final class ProfileRepository_Factory implements a_2<ProfileRepository> {
    private final a_2<SharedPreferences> sharedPrefsProvider;

    private final a_2<FavMoviesDao> favMoviesDaoProvider;

    private final a_2<WatchMoviesDao> watchMoviesDaoProvider;

    private final a_2<TVsDao> tVsDaoProvider;

    private final a_2<FavSeriesDao> favSeriesDaoProvider;

    private final a_2<WatchSeriesDao> watchSeriesDaoProvider;

    public ProfileRepository_Factory(a_2<SharedPreferences> sharedPrefsProvider, a_2<FavMoviesDao> favMoviesDaoProvider, a_2<WatchMoviesDao> watchMoviesDaoProvider, a_2<TVsDao> tVsDaoProvider, a_2<FavSeriesDao> favSeriesDaoProvider, a_2<WatchSeriesDao> watchSeriesDaoProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;this.favMoviesDaoProvider = favMoviesDaoProvider;this.watchMoviesDaoProvider = watchMoviesDaoProvider;this.tVsDaoProvider = tVsDaoProvider;this.favSeriesDaoProvider = favSeriesDaoProvider;this.watchSeriesDaoProvider = watchSeriesDaoProvider;    }

    @Override
    public ProfileRepository get() {
        return newInstance(sharedPrefsProvider.get(), favMoviesDaoProvider.get(), watchMoviesDaoProvider.get(), tVsDaoProvider.get(), favSeriesDaoProvider.get(), watchSeriesDaoProvider.get());
    }

    public static ProfileRepository_Factory create(a_2<SharedPreferences> sharedPrefsProvider, a_2<FavMoviesDao> favMoviesDaoProvider, a_2<WatchMoviesDao> watchMoviesDaoProvider, a_2<TVsDao> tVsDaoProvider, a_2<FavSeriesDao> favSeriesDaoProvider, a_2<WatchSeriesDao> watchSeriesDaoProvider) {
        return new ProfileRepository_Factory(sharedPrefsProvider, favMoviesDaoProvider, watchMoviesDaoProvider, tVsDaoProvider, favSeriesDaoProvider, watchSeriesDaoProvider);
    }

    /**
     * Parameter order must match the ProfileRepository constructor. The TV DAO sits between the
     * movie and series DAOs, not at the end.
     */
    public static ProfileRepository newInstance(SharedPreferences sharedPrefs, FavMoviesDao favMoviesDao,
                                         WatchMoviesDao watchMoviesDao, TVsDao tVsDao, FavSeriesDao favSeriesDao,
                                                WatchSeriesDao watchSeriesDao) {
        return new ProfileRepository(sharedPrefs, favMoviesDao, watchMoviesDao, tVsDao, favSeriesDao, watchSeriesDao);
    }
}
