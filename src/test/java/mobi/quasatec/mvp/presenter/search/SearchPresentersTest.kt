package mobi.quasatec.mvp.presenter.search

import app.component.AppComponent
import app.di.AppModule
import catalog.CatalogServer
import java.nio.file.Paths
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.mvp.presenter.filters.attachRecorder
import mobi.quasatec.mvp.presenter.filters.idleUntil
import mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchPresentersTest {
    private lateinit var server: CatalogServer
    private val component = AppComponent(AppModule(RuntimeEnvironment.getApplication()))

    @Before
    fun start() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        component.sharedPreferencesProvider.get().edit().putString("image_server_url", "http://127.0.0.1:9/").commit()
    }

    @After
    fun stop() = server.stop()

    private fun searchPresenter() = SearchPresenter(component.searchRepository(), component.analyticsProvider.get())

    /** Typing, results and history through the screens: ui/controller/search/SearchScreensTest. */
    @Test
    fun starsAreDroppedAStarOnlyQueryIsNotSubmittedAndWithoutHistoryThePopularCollectionShows() {
        val presenter = searchPresenter()
        val calls = presenter.attachRecorder()
        presenter.onQuerySubmitted(" гав*ань")
        assertEquals("showQuery" to listOf(" гавань"), calls.last())
        presenter.onQuerySubmitted("**")
        assertEquals(1, calls.count { it.first == "showQuery" })

        component.searchRepository().deleteString(" гавань")
        presenter.restoreState()
        idleUntil { calls.any { it.first == "showCollection" } }
        assertEquals("Новинки", (calls.last { it.first == "showCollection" }.second.single() as Collection).title)
    }

    @Test
    fun recommendationsBringTheServersMovies() {
        val presenter = RecommendationsPresenter(component.getRecommendationsRepository(), component.analyticsProvider.get())
        val calls = presenter.attachRecorder()
        idleUntil { calls.any { it.first == "hideLoading" } }
        assertEquals(listOf(4L, 101L, 6L), (calls.first { it.first == "showRecommendations" }.second.single() as List<*>).map { (it as Movie).id })
    }
}
