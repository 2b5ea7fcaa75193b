package mobi.quasatec.mvp.presenter.tv_presenter

import android.os.Looper
import app.component.AppComponent
import app.di.AppModule
import app.tv.coroutines.FavoriteToggleCoroutine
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
class TvMovieDetailsPresenterTest {
    private lateinit var server: CatalogServer
    private val component = AppComponent(AppModule(RuntimeEnvironment.getApplication()))
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private val view = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(TvMovieDetailsPresenter.TvMovieDetailsView::class.java)
    ) { proxy, m, args ->
        when (m.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args!![0]
            else -> synchronized(calls) { calls += m.name to (args?.toList() ?: emptyList()) }.let { null }
        }
    } as TvMovieDetailsPresenter.TvMovieDetailsView

    @Before
    fun pointTheHostsAtTheStandIn() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        component.sharedPreferencesProvider.get().edit().putString("image_server_url", "http://127.0.0.1:9/").commit()
    }

    @After
    fun stop() = server.stop()

    private fun open(id: Long): TvMovieDetailsPresenter {
        val movie = runBlocking { component.zonaApiProvider.get().api!!.getMovie(id.toString()).data.single() }
        calls.clear()
        return TvMovieDetailsPresenter(
            component.context, component.zonaApiSwitcher.get(), component.yandexMetricaExtensions.get(),
            component.detailMovieRepository(), component.searchLastQueryRepository(), component.seenEpisodesPrefs.get(),
            component.lastEpisodePrefs.get(), component.appDataManager.get(), component.sharedPrefs.get()
        ).also {
            it.attachView(view)
            it.loadMovie(movie)
        }
    }

    private fun await(name: String): List<Any?> {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            synchronized(calls) { calls.lastOrNull { it.first == name } }?.let { return it.second }
            Thread.sleep(50)
        }
        throw AssertionError("no $name in ${calls.map { it.first }}")
    }

    @Test
    fun serialShowsItsServerDataAndSeasons() {
        open(101)
        assertEquals(listOf<Any?>("Станция"), await("showYear"))
        assertEquals(listOf<Any?>("8.2", "8.1", "8.3"), await("showMetadata"))
        @Suppress("UNCHECKED_CAST")
        val seasons = await("showSeasonsAndEpisodes")[0] as List<Season>
        assertEquals(listOf(1, 2), seasons.map { it.id })
    }

    @Test
    fun favouriteReachesTheProfileAndShowsOnReopening() {
        val presenter = open(3)
        await("showPlayer")
        runBlocking { FavoriteToggleCoroutine(presenter)() }
        runBlocking { assertEquals(listOf(3L), component.profileRepository().getListFavoriteMovies().map { it.id }) }
        open(3)
        assertEquals(listOf<Any?>(true), await("setFavoriteState"))
    }
}
