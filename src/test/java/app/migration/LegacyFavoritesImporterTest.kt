package app.migration

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import catalog.CatalogServer
import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LegacyFavoritesImporterTest {
    private val app = RuntimeEnvironment.getApplication()
    // The stand-in's data with no newer update, so the splash goes on to the import.
    private val server = CatalogServer(0, Files.createTempFile("catalog", ".json").also { file ->
        val data = JsonParser.parseString(String(Files.readAllBytes(Paths.get("stubs/server/catalog.json")))).asJsonObject
        data.getAsJsonObject("update").addProperty("versionCode", 11)
        Files.write(file, data.toString().toByteArray())
    }).start()

    @After
    fun stop() { server.stop(); System.clearProperty("quasatec.server") }

    @Test
    fun anOldDatabasesFavouritesAndWatchedEpisodesMoveToTheNewOneAtStartOnce() = runBlocking {
        // The old app's zona.db at version 5, before the favorites_old and watched_episodes_v2 copies are filled.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("zona.db").apply { parentFile!!.mkdirs() }, null).apply {
            execSQL("CREATE TABLE movies (_id INTEGER PRIMARY KEY AUTOINCREMENT, zona_id INTEGER NOT NULL)")
            execSQL("CREATE TABLE favorites (zona_id INTEGER)")
            execSQL("CREATE TABLE watched_episodes (zona_id INTEGER, episode_key TEXT)")
            execSQL("CREATE TABLE watched_episodes_v2 (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, zona_id INTEGER NOT NULL DEFAULT 0, episode_key TEXT NOT NULL)")
            execSQL("INSERT INTO movies (zona_id) VALUES (?), (?), (?)", arrayOf<Any>(1, 3, 101))
            execSQL("INSERT INTO favorites VALUES (?), (?), (?)", arrayOf<Any>(1, 3, 101))
            execSQL("INSERT INTO watched_episodes VALUES (?, ?), (?, ?)", arrayOf<Any>(101, "S1E1", 101, "S1E2"))
            version = 5
            close()
        }
        System.setProperty("quasatec.server", server.baseUrl())
        val component = Application.initComponent(app)
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        // Favourites of the new database stay beside the imported ones, without doubles.
        val details = component.detailMovieRepository()
        component.moviesRepository().getMovies(5, 0).filter { it.id == 3L || it.id == 5L }
            .forEach { details.insertToFavoriteMovies(it) }
        // Offline nothing can be fetched: the import stays undone, so the next start tries again.
        component.apiHostPrefs.get().edit().putString("api_host", "http://127.0.0.1:9/").commit()
        component.legacyFavoritesImporter().importLegacyData()
        assertFalse(component.importedPrefs.get().getBoolean("is_imported_v3", false))
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()

        Robolectric.buildActivity(MainActivity::class.java).setup()
        val imported = component.importedPrefs.get()
        for (i in 0..3000) {
            if (imported.getBoolean("is_imported_v3", false)) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        assertTrue(imported.getBoolean("is_imported_v3", false))
        component.legacyFavoritesImporter().importLegacyData() // done once: nothing doubles

        val profile = component.profileRepository()
        assertEquals(listOf(1L, 3L, 5L), profile.getListFavoriteMovies().map { it.id }.sorted())
        assertEquals(listOf(101L), profile.getListFavoriteSeries().map { it.id })
        assertEquals(listOf(101L), profile.getListWatchedSeries().map { it.id })
        assertEquals(setOf("S1E1", "S1E2"), component.seenEpisodesPrefs.get().getStringSet("Станция", null))
    }
}
