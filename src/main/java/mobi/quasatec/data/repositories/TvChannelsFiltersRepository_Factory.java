/*
 * Builds TvChannelsFiltersRepository objects from a SharedPreferences provider and an
 * AppDataManager provider. get() takes one value from each provider and passes them to
 * newInstance, which calls the repository constructor, so each get() call returns a new
 * repository. create is a static wrapper for the constructor.
 */
package mobi.quasatec.data.repositories;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class TvChannelsFiltersRepository_Factory implements Provider<TvChannelsFiltersRepository> {
    private final Provider<SharedPreferences> channelsFiltersPrefsProvider;

    private final Provider<AppDataManager> appDataManagerProvider;

    public TvChannelsFiltersRepository_Factory(Provider<SharedPreferences> channelsFiltersPrefsProvider, Provider<AppDataManager> appDataManagerProvider) {
    this.channelsFiltersPrefsProvider = channelsFiltersPrefsProvider;this.appDataManagerProvider = appDataManagerProvider;    }

    @Override
    public TvChannelsFiltersRepository get() {
        // Both providers are queried on every call, not cached, so each repository gets whatever
        // values they currently return.
        return newInstance(channelsFiltersPrefsProvider.get(), appDataManagerProvider.get());
    }

    public static TvChannelsFiltersRepository_Factory create(Provider<SharedPreferences> channelsFiltersPrefsProvider, Provider<AppDataManager> appDataManagerProvider) {
        return new TvChannelsFiltersRepository_Factory(channelsFiltersPrefsProvider, appDataManagerProvider);
    }

    public static TvChannelsFiltersRepository newInstance(SharedPreferences channelsFiltersPrefs, AppDataManager appDataManager) {
        return new TvChannelsFiltersRepository(channelsFiltersPrefs, appDataManager);
    }
}
