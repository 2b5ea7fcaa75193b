package mobi.quasatec.data.repositories;

import android.content.SharedPreferences;

import va.a_2;

/**
 * Builds a TvChannelsFiltersRepository from the channel filter preferences and AppDataManager.
 */
public final class TvChannelsFiltersRepository_Factory implements a_2<TvChannelsFiltersRepository> {
    private final a_2<SharedPreferences> channelsFiltersPrefsProvider;

    private final a_2<AppDataManager> appDataManagerProvider;

    public TvChannelsFiltersRepository_Factory(a_2<SharedPreferences> channelsFiltersPrefsProvider, a_2<AppDataManager> appDataManagerProvider) {
    this.channelsFiltersPrefsProvider = channelsFiltersPrefsProvider;this.appDataManagerProvider = appDataManagerProvider;    }

    @Override
    public TvChannelsFiltersRepository get() {
        return newInstance(channelsFiltersPrefsProvider.get(), appDataManagerProvider.get());
    }

    public static TvChannelsFiltersRepository_Factory create(a_2<SharedPreferences> channelsFiltersPrefsProvider, a_2<AppDataManager> appDataManagerProvider) {
        return new TvChannelsFiltersRepository_Factory(channelsFiltersPrefsProvider, appDataManagerProvider);
    }

    public static TvChannelsFiltersRepository newInstance(SharedPreferences channelsFiltersPrefs, AppDataManager appDataManager) {
        return new TvChannelsFiltersRepository(channelsFiltersPrefs, appDataManager);
    }
}
