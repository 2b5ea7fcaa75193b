package mobi.quasatec.mvp.presenter.movie_details

import android.os.Looper
import app.component.AppComponent
import app.di.AppModule
import catalog.CatalogServer
import java.nio.file.Paths
import mobi.quasatec.data.model.Movie
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FilmographyPresenterTest {
    private lateinit var server: CatalogServer
    private val component = AppComponent(AppModule(RuntimeEnvironment.getApplication()))

    @Before
    fun pointTheHostsAtTheStandIn() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        component.sharedPreferencesProvider.get().edit().putString("image_server_url", "http://127.0.0.1:9/").commit()
    }

    @After
    fun stop() = server.stop()

    private class View : FilmographyPresenter.FilmographyView {
        val shown = mutableListOf<List<Movie>>()
        var empty = false
        var busy = true
        override fun showFilmography(films: List<Movie>) { shown += films }
        override fun showTitle(title: String) = Unit
        override fun showEmpty() { empty = true }
        override fun setLoading(loading: Boolean) { busy = loading }
    }

    private fun load(personId: String): View {
        val view = View()
        val presenter = FilmographyPresenter(component.zonaApiProvider.get(), component.sharedPreferencesProvider.get())
        presenter.attachView(view)
        presenter.loadFilmography(personId)
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!view.busy) return view
            Thread.sleep(50)
        }
        return view
    }

    @Test
    fun personsMoviesComeWithImagesOnTheImageServer() {
        val films = load("101").shown.single()
        val ids = films.map { it.id }
        assertTrue(ids.toString(), ids.containsAll(listOf(1L, 2L, 7L, 101L)) && 3L !in ids && 5L !in ids)
        assertTrue(films.all { it.coverUrl.startsWith("http://127.0.0.1:9/") })
    }

    @Test
    fun unknownPersonShowsTheEmptyState() {
        val view = load("999")
        assertTrue(view.empty && view.shown.isEmpty())
    }
}
