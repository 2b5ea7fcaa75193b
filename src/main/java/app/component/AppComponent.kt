package app.component

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import api.ApiModule
import app.analytics.AnalyticsReporter
import app.di.AppModule
import mobi.quasatec.mvp.presenter.profile.AdWebViewPresenter
import mobi.quasatec.ui.tv_controller.player.TvAdWebViewController
import data.provider.TvLinkExtractorFactory
import data.provider.TvModule
import mobi.quasatec.data.repositories.TvRepository
import mobi.quasatec.data.repositories.TvRepository_Factory
import ru.quasatec.tv.api.IUrlDownloader
import tv.links.LinkResolver
import tv.links.OkHttpUrlDownloader
import app.di.ApplicationTypePrefsProvider
import app.di.ChannelFiltersPrefsProvider
import app.di.DaoOrApiClientProvider
import app.di.DownloadZonaApiProvider
import app.di.LastQualityPrefsProvider
import app.di.PlaybackPositionPrefsProvider
import app.di.ProfilePrefsProvider
import app.di.SeriesFiltersPrefsProvider
import app.di.SeriesOrMoviesFlagPrefsProvider
import app.di.UpdateZonaApiProvider
import app.di.ZonaApiProvider
import app.webview.ApiHttpClient
import com.google.gson.Gson
import flow.indexing.ContextModule
import javax.inject.Provider
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.DownloadZonaApi
import mobi.quasatec.data.UpdateZonaApi
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.database.FavoriteDataBase
import mobi.quasatec.data.database.MIGRATION_1_2
import mobi.quasatec.data.database.MIGRATION_2_3
import mobi.quasatec.data.database.MIGRATION_3_4
import mobi.quasatec.data.database.MIGRATION_4_5
import mobi.quasatec.data.database.MIGRATION_5_6
import mobi.quasatec.data.database.MIGRATION_6_7
import mobi.quasatec.data.database.MIGRATION_OLD_1_2
import mobi.quasatec.data.database.MIGRATION_OLD_2_3
import mobi.quasatec.data.database.MIGRATION_OLD_3_4
import mobi.quasatec.data.database.MIGRATION_OLD_4_5
import mobi.quasatec.data.database.MIGRATION_OLD_5_6
import mobi.quasatec.data.database.OldZonaDatabase
import okhttp3.OkHttpClient
import preferences.PreferencesModule
import retrofit2.converter.gson.GsonConverterFactory
import app.di.MoviesRepositoryProvider
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.DetailMovieRepository_Factory
import mobi.quasatec.data.repositories.MovOrSerFiltersRepository_Factory
import mobi.quasatec.data.repositories.ProfileRepository_Factory
import mobi.quasatec.data.repositories.RecommendationsRepository_Factory
import mobi.quasatec.data.repositories.SearchLastQueryRepository_Factory
import mobi.quasatec.data.repositories.TvChannelsFiltersRepository_Factory
import mobi.quasatec.data.repositories.YoutubeRepository_Factory
import mobi.quasatec.mvp.presenter.tv_presenter.TvMainPresenter
import app.migration.LegacyFavoritesImporter

/**
 * The app's one dependency component, written by hand: controllers build their presenters from
 * the providers and factory methods it holds. AppComponent2.builder() creates it.
 */
class AppComponent(appModule: AppModule) {
    val application: Application = appModule.application
    val context: Context get() = application

    // Database
    private val favoriteDataBase by lazy {
        Room.databaseBuilder(context, FavoriteDataBase::class.java, FavoriteDataBase.DB_NAME)
            .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7)
            .build()
    }
    private val oldZonaDatabase by lazy {
        Room.databaseBuilder(context, OldZonaDatabase::class.java, OldZonaDatabase.DB_NAME)
            .addMigrations(MIGRATION_OLD_1_2, MIGRATION_OLD_2_3, MIGRATION_OLD_3_4, MIGRATION_OLD_4_5, MIGRATION_OLD_5_6)
            .build()
    }
    val favoriteDataBaseProvider = Provider { favoriteDataBase }
    val favMoviesDaoProvider = Provider { favoriteDataBase.favMoviesDao() }
    val favSeriesDaoProvider = Provider { favoriteDataBase.favSeriesDao() }
    val watchMoviesDaoProvider = Provider { favoriteDataBase.watchedMovieDao() }
    val watchSeriesDaoProvider = Provider { favoriteDataBase.watchSeriesDao() }
    val tVsDaoProvider = Provider { favoriteDataBase.tvsDao() }
    val oldZonaDatabaseProvider = Provider { oldZonaDatabase }
    val oldFavoriteDaoProvider = Provider { oldZonaDatabase.oldFavoriteDao() }
    val watchedSeriesDaoProvider = Provider { oldZonaDatabase.watchedSeriesDao() }

    // API
    val contextProvider = Provider<Context> { application }
    private val prefsContext = Provider<Any> { application }
    val httpClientForApi = Provider { DaoOrApiClientProvider(ContextModule(), prefsContext, 1).get() as ApiHttpClient }
    /** A new builder for each ApiSwitcher, which adds its interceptors and timeouts to it. */
    private val httpClientBuilder = Provider { OkHttpClient.Builder() }
    private val gsonConverterFactory = Provider { GsonConverterFactory.create(Gson()) }
    val zonaApiProvider: Provider<ApiSwitcher<ZonaApi>> =
        ZonaApiProvider(ApiModule(), contextProvider, httpClientBuilder, httpClientForApi, gsonConverterFactory)
    val updateZonaApi: Provider<ApiSwitcher<UpdateZonaApi>> =
        UpdateZonaApiProvider(ApiModule(), contextProvider, httpClientBuilder, httpClientForApi, gsonConverterFactory)
    val downloadZonaApi: Provider<ApiSwitcher<DownloadZonaApi>> =
        DownloadZonaApiProvider(ApiModule(), contextProvider, httpClientBuilder, httpClientForApi, gsonConverterFactory)
    val versionTypePrefs: Provider<SharedPreferences> = ApplicationTypePrefsProvider(PreferencesModule(), prefsContext, 0)
    val sharedPreferencesProvider: Provider<SharedPreferences> = ApplicationTypePrefsProvider(PreferencesModule(), prefsContext, 1)
    val channelFiltersPrefs: Provider<SharedPreferences> = ChannelFiltersPrefsProvider(PreferencesModule(), prefsContext, 0)
    val lastEpisodePrefs: Provider<SharedPreferences> = ChannelFiltersPrefsProvider(PreferencesModule(), prefsContext, 1)
    val lastQualityPrefs: Provider<SharedPreferences> = LastQualityPrefsProvider(PreferencesModule(), prefsContext, 0)
    val vastUriPrefs: Provider<SharedPreferences> = LastQualityPrefsProvider(PreferencesModule(), prefsContext, 1)
    val importedPrefs: Provider<SharedPreferences> = PlaybackPositionPrefsProvider(PreferencesModule(), prefsContext, 0)
    val positionPrefs: Provider<SharedPreferences> = PlaybackPositionPrefsProvider(PreferencesModule(), prefsContext, 1)
    val touchModePrefs: Provider<SharedPreferences> = ProfilePrefsProvider(PreferencesModule(), prefsContext, 0)
    val profilePrefs: Provider<SharedPreferences> = ProfilePrefsProvider(PreferencesModule(), prefsContext, 1)
    val seriesFiltersPrefs: Provider<SharedPreferences> = SeriesFiltersPrefsProvider(PreferencesModule(), prefsContext, 0)
    val lastSearchesPrefs: Provider<SharedPreferences> = SeriesFiltersPrefsProvider(PreferencesModule(), prefsContext, 1)
    val seriesOrMoviesFlagPrefs: Provider<SharedPreferences> = SeriesOrMoviesFlagPrefsProvider(PreferencesModule(), prefsContext, 0)
    val lastViewsPrefs: Provider<SharedPreferences> = SeriesOrMoviesFlagPrefsProvider(PreferencesModule(), prefsContext, 1)
    /** The "api_host" file the splash writes the catalog host to. */
    val apiHostPrefs = Provider { application.getSharedPreferences("api_host", Context.MODE_PRIVATE) }

    // Repositories
    /** One AppDataManager for the app: storeData keeps the metadata in memory for later readers. */
    private val appDataManagerInstance by lazy { AppDataManager(application) }
    val appDataManagerProvider: Provider<AppDataManager> = Provider { appDataManagerInstance }
    private val filtersPrefs = Provider { application.getSharedPreferences("filters", Context.MODE_PRIVATE) }
    val moviesRepositoryProvider = MoviesRepositoryProvider(appModule, zonaApiProvider, sharedPreferencesProvider)
    fun moviesRepository() = moviesRepositoryProvider.get()
    val movOrSerFiltersRepositoryProvider =
        MovOrSerFiltersRepository_Factory(filtersPrefs, seriesFiltersPrefs, seriesOrMoviesFlagPrefs, appDataManagerProvider)
    fun movOrSerFiltersRepository() = movOrSerFiltersRepositoryProvider.get()
    fun movOrSerRepository() = movOrSerFiltersRepositoryProvider.get()
    fun filtersRepository() = movOrSerFiltersRepositoryProvider.get()
    val tvFiltersRepositoryProvider = TvChannelsFiltersRepository_Factory(channelFiltersPrefs, appDataManagerProvider)
    fun tvChannelsFiltersRepository() = tvFiltersRepositoryProvider.get()
    fun tvFiltersRepository() = tvFiltersRepositoryProvider.get()
    val profileRepository = ProfileRepository_Factory(
        profilePrefs, favMoviesDaoProvider, watchMoviesDaoProvider, tVsDaoProvider, favSeriesDaoProvider, watchSeriesDaoProvider
    )
    fun profileRepository() = profileRepository.get()
    val detailMovieRepositoryProvider = DetailMovieRepository_Factory(
        favMoviesDaoProvider, watchMoviesDaoProvider, favSeriesDaoProvider, watchSeriesDaoProvider, zonaApiProvider, sharedPreferencesProvider
    )
    fun detailMovieRepository() = detailMovieRepositoryProvider.get()
    val recommendationsRepositoryProvider = RecommendationsRepository_Factory(zonaApiProvider, sharedPreferencesProvider)
    fun getRecommendationsRepository() = recommendationsRepositoryProvider.get()
    fun recommendationsRepository() = recommendationsRepositoryProvider.get()
    val searchLastQueryRepositoryProvider =
        SearchLastQueryRepository_Factory(zonaApiProvider, lastSearchesPrefs, lastViewsPrefs, sharedPreferencesProvider)
    fun searchLastQueryRepository() = searchLastQueryRepositoryProvider.get()
    fun searchRepository() = searchLastQueryRepositoryProvider.get()
    fun lastQueryRepository() = searchLastQueryRepositoryProvider.get()
    val youtubeRepositoryProvider = YoutubeRepository_Factory(zonaApiProvider)
    fun youtubeRepository() = youtubeRepositoryProvider.get()

    // tv-start
    fun tvMainPresenter() = TvMainPresenter(updateZonaApi.get(), touchModePrefs.get())
    fun tvChannelsRepository() = tvFiltersRepositoryProvider.get()
    fun legacyFavoritesImporter() = LegacyFavoritesImporter(
        zonaApiProvider.get(), importedPrefs.get(), watchedSeriesDaoProvider.get(), oldFavoriteDaoProvider.get(),
        oldZonaDatabaseProvider.get(), favoriteDataBaseProvider.get(),
        analyticsProvider.get(),
        seenEpisodesPrefs.get()
    )

    // phone-filters
    val analyticsProvider: Provider<AnalyticsReporter> = Provider {
        AnalyticsReporter(zonaApiProvider.get(), appDataManagerProvider.get(), application.getSharedPreferences("generated_session", Context.MODE_PRIVATE))
    }
    fun provideRepository() = movOrSerFiltersRepository()

    // phone-details
    val seenEpisodesPrefs = Provider { application.getSharedPreferences("seen_episodes", Context.MODE_PRIVATE) }
    val translationPrefs = Provider { application.getSharedPreferences("translation_for_every_one", Context.MODE_PRIVATE) }

    // phone-profile
    /** TV channel pages are fetched by a fresh downloader, and each resolver gets a new extractor. */
    val urlDownloaderProvider: Provider<IUrlDownloader> = Provider { OkHttpUrlDownloader() }
    val tvLinkExtractorProvider = TvLinkExtractorFactory(TvModule(), urlDownloaderProvider)
    val linkResolverProvider = Provider { LinkResolver(tvLinkExtractorProvider.get()) }
    private val tvRepositoryInstance by lazy { TvRepository_Factory(zonaApiProvider, tVsDaoProvider, linkResolverProvider).get() }
    /** One TvRepository for the app: it keeps the last channel list for the filters and players. */
    val tvRepository: Provider<TvRepository> = Provider { tvRepositoryInstance }
    fun tvRepository() = tvRepository.get()
    /** The profile screens' notification list and the reporter their controllers read. */
    fun errorManager() = profileRepository()
    /** The TV ad page's presenter holds only the page URL. */
    fun inject(controller: TvAdWebViewController) {
        controller.mPresenter = AdWebViewPresenter()
    }

    // player
    fun providePlayerPresenter() = mobi.quasatec.mvp.presenter.player.new_player.PlayerPresenter(
        context, ru.quasatec.api.stream.StreamsProvider(httpClientForApi.get()), zonaApiProvider.get(),
        translationPrefs.get(), lastQualityPrefs.get(), positionPrefs.get(), vastUriPrefs.get(), seenEpisodesPrefs.get(),
        lastEpisodePrefs.get(), appDataManagerProvider.get(), analyticsProvider.get(),
        watchMoviesDaoProvider.get(), watchSeriesDaoProvider.get()
    )
}

object AppComponent2 {
    fun builder() = Builder()

    class Builder {
        private var appModule: AppModule? = null

        fun appModule(appModule: AppModule) = apply { this.appModule = appModule }

        fun build() = AppComponent(appModule!!)
    }
}
