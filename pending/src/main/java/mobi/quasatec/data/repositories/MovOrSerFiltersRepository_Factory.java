package mobi.quasatec.data.repositories;

import android.content.SharedPreferences;

import va.a_2;

/**
 * Holds three SharedPreferences sources of the same type. Only their position tells them apart.
 */
public final class MovOrSerFiltersRepository_Factory implements a_2<MovOrSerFiltersRepository> {
    private final a_2<SharedPreferences> sharedPreferencesProvider;

    private final a_2<SharedPreferences> sharedPreferencesForSeriesProvider;

    private final a_2<SharedPreferences> sharedPrefsFlagMovieOrSeriesProvider;

    private final a_2<AppDataManager> appDataManagerProvider;

    /**
     * The three SharedPreferences parameters share one type, so swapping two of them still
     * compiles. They must stay in the order general, series, movie-or-series flag.
     */
    public MovOrSerFiltersRepository_Factory(a_2<SharedPreferences> sharedPreferencesProvider, a_2<SharedPreferences> sharedPreferencesForSeriesProvider, a_2<SharedPreferences> sharedPrefsFlagMovieOrSeriesProvider, a_2<AppDataManager> appDataManagerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;this.sharedPreferencesForSeriesProvider = sharedPreferencesForSeriesProvider;this.sharedPrefsFlagMovieOrSeriesProvider = sharedPrefsFlagMovieOrSeriesProvider;this.appDataManagerProvider = appDataManagerProvider;    }

    @Override
    public MovOrSerFiltersRepository get() {
        return newInstance(sharedPreferencesProvider.get(), sharedPreferencesForSeriesProvider.get(), sharedPrefsFlagMovieOrSeriesProvider.get(), appDataManagerProvider.get());
    }

    public static MovOrSerFiltersRepository_Factory create(a_2<SharedPreferences> sharedPreferencesProvider, a_2<SharedPreferences> sharedPreferencesForSeriesProvider, a_2<SharedPreferences> sharedPrefsFlagMovieOrSeriesProvider, a_2<AppDataManager> appDataManagerProvider) {
        return new MovOrSerFiltersRepository_Factory(sharedPreferencesProvider, sharedPreferencesForSeriesProvider, sharedPrefsFlagMovieOrSeriesProvider, appDataManagerProvider);
    }

    public static MovOrSerFiltersRepository newInstance(SharedPreferences sharedPreferences, SharedPreferences sharedPreferencesForSeries, SharedPreferences sharedPrefsFlagMovieOrSeries, AppDataManager appDataManager) {
        return new MovOrSerFiltersRepository(sharedPreferences, sharedPreferencesForSeries, sharedPrefsFlagMovieOrSeries, appDataManager);
    }
}
