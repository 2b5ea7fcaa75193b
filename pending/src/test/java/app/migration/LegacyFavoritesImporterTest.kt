package app.migration

import app.analytics.AnalyticsReporter
import app.component.AppComponent
import app.di.AppModule
import catalog.CatalogServer
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LegacyFavoritesImporterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val component = AppComponent(AppModule(app))
    private val server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()

    @After
    fun stop() = server.stop()

    @Test
    fun oldFavouritesAndWatchedEpisodesMoveToTheNewDatabaseOnce() = runBlocking {
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        component.oldZonaDatabaseProvider.get().openHelper.writableDatabase.apply {
            execSQL("CREATE TABLE movies (zona_id INTEGER)")
            execSQL("CREATE TABLE favorites (zona_id INTEGER)")
            execSQL("CREATE TABLE watched_episodes (zona_id INTEGER, episode_key TEXT)")
            execSQL("INSERT INTO movies VALUES (?), (?), (?)", arrayOf<Any>(1, 3, 101))
            execSQL("INSERT INTO favorites VALUES (?), (?), (?)", arrayOf<Any>(1, 3, 101))
            execSQL("INSERT INTO watched_episodes VALUES (?, ?), (?, ?)", arrayOf<Any>(101, "S1E1", 101, "S1E2"))
        }
        val details = component.detailMovieRepository()
        component.moviesRepository().getMovies(5, 0).filter { it.id == 3L || it.id == 5L }
            .forEach { details.insertToFavoriteMovies(it) }
        val seen = app.getSharedPreferences("seen_episodes", 0)
        val importer = LegacyFavoritesImporter(
            component.zonaApiProvider.get(), component.importedPrefs.get(), component.watchedSeriesDaoProvider.get(),
            component.oldFavoriteDaoProvider.get(), component.oldZonaDatabaseProvider.get(),
            component.favoriteDataBaseProvider.get(),
            AnalyticsReporter(component.zonaApiProvider.get(), component.appDataManager.get(), component.profilePrefs.get()),
            seen
        )
        importer.importLegacyData()
        importer.importLegacyData()

        val profile = component.profileRepository()
        assertEquals(listOf(1L, 3L, 5L), profile.getListFavoriteMovies().map { it.id }.sorted())
        assertEquals(listOf(101L), profile.getListFavoriteSeries().map { it.id })
        assertEquals(listOf(101L), profile.getListWatchedSeries().map { it.id })
        assertEquals(setOf("S1E1", "S1E2"), seen.getStringSet("Станция", null))
        assertTrue(component.importedPrefs.get().getBoolean("is_imported_v3", false))
    }
}
