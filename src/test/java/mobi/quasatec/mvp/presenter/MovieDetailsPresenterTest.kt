package mobi.quasatec.mvp.presenter

import android.os.Looper
import app.component.AppComponent
import app.di.AppModule
import app.movie.details.MovieDetailsView
import catalog.CatalogServer
import java.lang.reflect.Proxy
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import mobi.quasatec.data.model.Season
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MovieDetailsPresenterTest {
    private lateinit var server: CatalogServer
    private val component = AppComponent(AppModule(RuntimeEnvironment.getApplication()))
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MovieDetailsView::class.java)) { proxy, m, args ->
        when (m.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args!![0]
            else -> synchronized(calls) { calls += m.name to (args?.toList() ?: emptyList()) }.let { null }
        }
    } as MovieDetailsView

    @Before
    fun pointTheHostsAtTheStandIn() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        component.sharedPreferencesProvider.get().edit().putString("image_server_url", "http://127.0.0.1:9/").commit()
    }

    @After
    fun stop() = server.stop()

    private fun open(id: Long): MovieDetailsPresenter {
        val movie = runBlocking { component.zonaApiProvider.get().api!!.getMovie(id.toString()).data.single() }
        calls.clear()
        return MovieDetailsPresenter(
            component.context, component.zonaApiProvider.get(), component.analyticsProvider.get(),
            component.detailMovieRepository(), component.searchLastQueryRepository(), component.seenEpisodesPrefs.get(),
            component.lastEpisodePrefs.get(), component.appDataManagerProvider.get(), component.sharedPreferencesProvider.get()
        ).also {
            it.attachView(view)
            it.loadMovie(movie)
        }
    }

    private fun await(name: String, count: Int = 1): List<Any?> {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            synchronized(calls) { calls.filter { it.first == name }.takeIf { it.size >= count }?.last() }?.let { return it.second }
            Thread.sleep(50)
        }
        throw AssertionError("no $name in ${calls.map { it.first }}")
    }

    @Test
    fun serialShowsItsServerDataAndSeasons() {
        open(101)
        assertEquals(listOf<Any?>("Станция"), await("showTitle"))
        assertEquals(listOf<Any?>("8.2", "8.1", "8.3"), await("showRatings"))
        assertEquals(listOf<Any?>("http://127.0.0.1:9/img/poster/101.jpg"), await("showCover"))
        @Suppress("UNCHECKED_CAST")
        val seasons = await("provideSeasons")[0] as List<Season>
        assertEquals(listOf(1, 2), seasons.map { it.id })
        assertEquals(listOf("S1E1", "S1E2"), seasons[0].episodes.map { it.episode_key })
    }
}
