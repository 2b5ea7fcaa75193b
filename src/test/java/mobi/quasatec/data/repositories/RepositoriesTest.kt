package mobi.quasatec.data.repositories

import catalog.CatalogServer
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import app.component.AppComponent
import app.di.AppModule
import mobi.quasatec.data.model.MoviesState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    private lateinit var server: CatalogServer
    private val component = AppComponent(AppModule(RuntimeEnvironment.getApplication()))
    private val imageServer = "http://127.0.0.1:9/"

    @Before
    fun pointTheHostsAtTheStandIn() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        component.sharedPreferencesProvider.get().edit().putString("image_server_url", imageServer).commit()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun moviesComePageByPageWithImagesOnTheImageServer() = runBlocking {
        val repository = component.moviesRepository()
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L), repository.getMovies(5, 0).map { it.id })
        val last = repository.getMovies(5, 5)
        assertEquals(listOf(6L, 7L, 8L), last.map { it.id })
        assertEquals(listOf(101L, 102L), repository.getSerials(2, 0).map { it.id })
        val serial = repository.getSerials(1, 0).single()
        assertEquals(listOf("${imageServer}img/cover/101.jpg", "${imageServer}img/poster/101.jpg"), listOf(serial.coverUrl, serial.poster))
        assertEquals("${imageServer}img/p101.jpg", last[1].actors.first { it.id == "101" }.avatarUrl)
    }

    @Test
    fun searchKeepsTheFiveLastQueriesNewestFirst() {
        val repository = component.searchLastQueryRepository()
        listOf("a", "b", "c", "d", "e", "f", "c").forEach { repository.saveIntoLastQuery(it) }
        assertEquals(listOf("c", "f", "e", "d", "b"), repository.getLastQuery())
        repository.deleteString("e")
        assertEquals(listOf("c", "f", "d", "b"), component.lastQueryRepository().getLastQuery())
    }

    @Test
    fun profileDeletesTheChosenFavouritesAtOnce() = runBlocking {
        val movies = component.moviesRepository().getMovies(4, 0)
        movies.forEach { component.detailMovieRepository().insertToFavoriteMovies(it) }
        val profile = component.profileRepository()
        profile.deleteMoviesWithIds(listOf(1L, 3L), MoviesState.FAVORITE_MOVIES)
        assertEquals(listOf(4L, 2L), profile.getListFavoriteMovies().map { it.id })
        profile.deleteMoviesWithIds(listOf(2L), MoviesState.WATCHED_MOVIES)
        assertEquals(2, profile.getListFavoriteMovies().size)
    }

    @Test
    fun staleFavouriteIsRefreshedFromTheCatalog() = runBlocking {
        val details = component.detailMovieRepository()
        val movie = component.moviesRepository().getMovies(1, 0).single()
        details.insertToFavoriteMovies(movie.copy(name = "old"))
        details.updateFavoriteMovieById(movie.id)
        assertEquals("old", details.getFavoriteMovieById(movie.id)!!.name)
        component.favoriteDataBaseProvider.get().openHelper.writableDatabase
            .execSQL("UPDATE favorite_movies SET updated_at = ?", arrayOf<Any>(1))
        details.updateFavoriteMovieById(movie.id)
        val refreshed = details.getFavoriteMovieById(movie.id)!!
        assertEquals(movie.name, refreshed.name)
        assertNotEquals(1L, refreshed.updatedAt)
    }

    @Test
    fun appDataManagerStoresMetadataAndWritesOnlyOnChange() = runBlocking {
        val appData = component.zonaApiProvider.get().api!!.getAppData("lite")
        val prefs = component.application.getSharedPreferences(AppDataManager.APP_DATA_PREFERENCES, 0)
        component.appDataManagerProvider.get().storeData(appData)
        val hex = prefs.getString(AppDataManager.APP_DATA_HEX, null)
        assertNotEquals(AppDataManager.APP_DATA_DEFAULT_HEX, hex)
        // a fresh manager reads what was stored
        assertEquals(appData.sorting, AppDataManager(component.application).sorting)
        component.appDataManagerProvider.get().storeData(appData.copy(sorting = appData.sorting.take(1)))
        assertNotEquals(hex, prefs.getString(AppDataManager.APP_DATA_HEX, null))
        assertEquals(1, AppDataManager(component.application).sorting.size)
    }

    @Test
    fun filtersExpandGroupedCountriesAndSwapReversedYears() = runBlocking {
        component.appDataManagerProvider.get().storeData(component.zonaApiProvider.get().api!!.getAppData("lite"))
        val filters = component.movOrSerFiltersRepository()
        filters.saveCountries(listOf(10L, 2L, 3L))
        filters.saveYears(2020, 1990)
        val filter = filters.getFilter()
        assertEquals(setOf(10, 3, 2, 4), filter.countries.toSet())
        assertEquals(listOf(1990, 2020), listOf(filter.yearFrom, filter.yearTo))
        component.seriesOrMoviesFlagPrefs.get().edit().putBoolean(MovOrSerFiltersRepository.FLAG_IS_MOVIE, false).commit()
        assertEquals(listOf<Int>(), filters.getFilter().countries)
    }

    @Test
    fun recommendationsAndTheSearchCollectionComeWithRebasedImages() = runBlocking {
        val recommendations = component.getRecommendationsRepository().getRecommendations()
        assertEquals(listOf(4L, 101L, 6L), recommendations.recommendations.map { it.id })
        assertEquals("${imageServer}img/cover/4.jpg", recommendations.recommendations[0].coverUrl)
        val collection = component.searchLastQueryRepository().getCollection()!!
        assertEquals(listOf(7L, 103L, 4L), collection.data.map { it.id })
        assertEquals("${imageServer}img/poster/7.jpg", collection.data[0].poster)
    }

    @Test
    fun channelFiltersMatchGenresThenCountries() = runBlocking {
        component.appDataManagerProvider.get().storeData(component.zonaApiProvider.get().api!!.getAppData("lite"))
        val channels = component.zonaApiProvider.get().api!!.getTv()
        val filters = component.tvChannelsFiltersRepository()
        assertEquals(listOf(1, 2, 3), filters.getAllTvCountries(channels).map { it.id })
        filters.saveGenresIds(setOf("1"))
        assertEquals(listOf("c1", "c3"), filters.getFilteredChannels(filters.getFilter(), channels).map { it.id })
        filters.mergeCountries(mapOf(3 to true))
        assertEquals(listOf("c1"), filters.getFilteredChannels(filters.getFilter(), channels).map { it.id })
        // A channel of several countries is found by each of them.
        filters.saveGenresIds(setOf("2"))
        filters.saveCountriesIds(listOf(1L))
        assertEquals(listOf("c2"), filters.getFilteredChannels(filters.getFilter(), channels).map { it.id })
    }
}
