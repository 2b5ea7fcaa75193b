package mobi.quasatec.data.database

import app.analytics.toFavoriteMovieEntities
import app.analytics.toMovie
import app.analytics.toWatchedMovieEntities
import app.component.AppComponent
import app.di.AppModule
import kotlinx.coroutines.runBlocking
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Rel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun movie(id: Long) = Movie(
        id, "Фильм", "c", "2020", "d", "HD", listOf("4"), listOf("4"), "драма", "Россия", "-7,5", "7", "7",
        "Режиссёр", listOf(), "s", listOf(), "20200101", "1 января 2020",
        listOf(Actor(null, "Актёр", null, null)), "Film", "90", "p", listOf(Rel(1, 2, 1, 0)), false
    )

    @Test
    fun favouriteAndWatchedSurviveNewDatabaseInstance() = runBlocking {
        val component = AppComponent(AppModule(app))
        component.favMoviesDaoProvider.get().insertFavMovies(listOf(movie(7)).toFavoriteMovieEntities())
        component.watchMoviesDaoProvider.get().insertWatchMovies(listOf(movie(8)).toWatchedMovieEntities())
        component.favoriteDataBaseProvider.get().close()

        val reopened = AppComponent(AppModule(app))
        val favourite = reopened.favMoviesDaoProvider.get().getFavMovieById(7)!!.toMovie()
        assertEquals(movie(7).copy(rels = listOf(), updatedAt = favourite.updatedAt), favourite.copy(rels = listOf()))
        assertEquals(Rel.RelType.Sequel, favourite.rels.single().getRelType())
        assertEquals(8L, reopened.watchMoviesDaoProvider.get().getWatchedMovieById(8)?.zonaId)
        assertNull(reopened.watchMoviesDaoProvider.get().getWatchedMovieById(7))
    }

    @Test
    fun legacyDatabaseOpensAndReadsNewestFirst() = runBlocking {
        val component = AppComponent(AppModule(app))
        component.oldZonaDatabaseProvider.get().openHelper.writableDatabase
            .execSQL("INSERT INTO favorites_old (zona_id) VALUES (?), (?)", arrayOf<Any>(5, 9))
        assertEquals(listOf(9L, 5L), component.oldFavoriteDaoProvider.get().getFavMovies().map { it.zona_id })
        assertEquals(0, component.watchedSeriesDaoProvider.get().getAllWatchedEpisodes().size)
    }

    @Test
    fun migrationFrom6To7KeepsRows() = runBlocking {
        val columns = "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER, `name` TEXT, " +
            "`cover_url` TEXT, `year` TEXT, `description` TEXT, `quality` TEXT, `genres` TEXT, `countries` TEXT, " +
            "`zona_rating` TEXT, `imdb_rating` TEXT, `ks_rating` TEXT, `director` TEXT, `scenario` TEXT, " +
            "`release_date_int` TEXT, `release_date_rus` TEXT, `actors` TEXT, `original_name` TEXT, " +
            "`duration` TEXT, `poster` TEXT, `rels` TEXT, `is_serial` INTEGER NOT NULL, " +
            "`updated_at` INTEGER NOT NULL, `trailer_source_types` TEXT, `movie_source_types` TEXT"
        app.openOrCreateDatabase(FavoriteDataBase.DB_NAME, 0, null).use { db ->
            listOf("favorite_movies", "favorite_serials", "watched_movies", "watched_serials")
                .forEach { db.execSQL("CREATE TABLE $it ($columns)") }
            db.execSQL(
                "CREATE TABLE tvs (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, " +
                    "links TEXT NOT NULL, zona_id TEXT NOT NULL, image_url TEXT DEFAULT null, " +
                    "tv_countries TEXT DEFAULT null, tv_genres TEXT DEFAULT null, adult INTEGER NOT NULL)"
            )
            db.execSQL(
                "INSERT INTO favorite_serials (zona_id, name, rels, is_serial, updated_at) VALUES (?, ?, '[]', 1, 0)",
                arrayOf<Any>(3, "Сериал")
            )
            db.version = 6
        }

        val serial = AppComponent(AppModule(app)).favSeriesDaoProvider.get().getFavoriteSerialById(3)!!
        assertEquals("Сериал", serial.name)
        assertNull(serial.writers)
    }
}
