/*
 * Builds MovOrSerFiltersRepository objects from three SharedPreferences providers and an
 * AppDataManager provider. get() takes one value from each provider and passes them to
 * newInstance, which calls the repository constructor, so each get() call returns a new
 * repository. create is a static wrapper for the constructor.
 */
package mobi.quasatec.data.repositories;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class MovOrSerFiltersRepository_Factory implements Provider<MovOrSerFiltersRepository> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    private final Provider<SharedPreferences> sharedPreferencesForSeriesProvider;

    /**
     * Third of three SharedPreferences providers; its value goes into the constructor's third
     * parameter.
     */
    private final Provider<SharedPreferences> sharedPrefsFlagMovieOrSeriesProvider;

    private final Provider<AppDataManager> appDataManagerProvider;

    /**
     * All three SharedPreferences providers have the same type, so the compiler cannot catch two
     * of them being swapped in the call that builds this factory.
     */
    public MovOrSerFiltersRepository_Factory(Provider<SharedPreferences> sharedPreferencesProvider, Provider<SharedPreferences> sharedPreferencesForSeriesProvider, Provider<SharedPreferences> sharedPrefsFlagMovieOrSeriesProvider, Provider<AppDataManager> appDataManagerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;this.sharedPreferencesForSeriesProvider = sharedPreferencesForSeriesProvider;this.sharedPrefsFlagMovieOrSeriesProvider = sharedPrefsFlagMovieOrSeriesProvider;this.appDataManagerProvider = appDataManagerProvider;    }

    @Override
    public MovOrSerFiltersRepository get() {
        // The argument order must stay sharedPreferences, sharedPreferencesForSeries,
        // sharedPrefsFlagMovieOrSeries, then appDataManager; a swap among the first three compiles
        // and hands the repository the wrong preferences.
        return newInstance(sharedPreferencesProvider.get(), sharedPreferencesForSeriesProvider.get(), sharedPrefsFlagMovieOrSeriesProvider.get(), appDataManagerProvider.get());
    }

    public static MovOrSerFiltersRepository_Factory create(Provider<SharedPreferences> sharedPreferencesProvider, Provider<SharedPreferences> sharedPreferencesForSeriesProvider, Provider<SharedPreferences> sharedPrefsFlagMovieOrSeriesProvider, Provider<AppDataManager> appDataManagerProvider) {
        return new MovOrSerFiltersRepository_Factory(sharedPreferencesProvider, sharedPreferencesForSeriesProvider, sharedPrefsFlagMovieOrSeriesProvider, appDataManagerProvider);
    }

    public static MovOrSerFiltersRepository newInstance(SharedPreferences sharedPreferences, SharedPreferences sharedPreferencesForSeries, SharedPreferences sharedPrefsFlagMovieOrSeries, AppDataManager appDataManager) {
        return new MovOrSerFiltersRepository(sharedPreferences, sharedPreferencesForSeries, sharedPrefsFlagMovieOrSeries, appDataManager);
    }
}
