package mobi.quasatec.mvp.presenter.search

import androidx.paging.PagingData
import app.component.AppComponent
import app.di.AppModule
import app.search.SearchSuggestionsFetcher
import catalog.CatalogServer
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.mvp.presenter.filters.attachRecorder
import mobi.quasatec.mvp.presenter.filters.idleUntil
import mobi.quasatec.mvp.presenter.filters.ids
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

    @Test
    fun typingSuggestsAndASubmittedQueryStaysInTheHistoryUntilDeleted() = runBlocking {
        val presenter = searchPresenter()
        val calls = presenter.attachRecorder()
        SearchSuggestionsFetcher(presenter, "гавань")(this)
        val suggestions = calls.first { it.first == "showResults" }.second
        assertEquals(listOf(1L, 2L), (suggestions[0] as List<*>).map { (it as Movie).id })

        presenter.onQuerySubmitted(" гав*ань")
        assertEquals("showQuery" to listOf(" гавань"), calls.last())
        presenter.onQuerySubmitted("**")
        assertEquals("showQuery", calls.last().first)
        presenter.restoreState()
        idleUntil { calls.any { it.first == "showEmptyViews" } }
        assertEquals(listOf(" гавань"), calls.last { it.first == "showLastQueries" }.second.single())

        component.searchRepository().deleteString(" гавань")
        presenter.restoreState()
        idleUntil { calls.any { it.first == "showCollection" } }
        assertEquals("Новинки", (calls.last { it.first == "showCollection" }.second.single() as Collection).title)
    }

    /** The paged results as the list shows them, and what the view was told besides. */
    private fun results(query: String): Pair<List<Long>, List<String>> {
        val presenter = SearchResultsPresenter(component.searchRepository())
        val calls = presenter.attachRecorder()
        presenter.collectPagingResults(query)
        idleUntil { calls.any { it.first == "showPagedResults" } }
        @Suppress("UNCHECKED_CAST")
        val ids = (calls.first { it.first == "showPagedResults" }.second.single() as PagingData<Movie>)
            .ids { calls.any { it.first == "showEmpty" || it.first == "showError" } }
        return ids to calls.map { it.first }.filter { it != "setLoading" && it != "showPagedResults" }
    }

    @Test
    fun resultsArePagedAnUnknownWordIsEmptyAndAFailureIsAnError() {
        assertEquals(listOf(3L), results("париж").first)
        assertEquals("париж", component.searchRepository().getLastQuery().first())
        assertEquals(listOf<Long>() to listOf("showLoading", "showEmpty"), results("абракадабра"))
        // A closed port: a stopped server's port may be taken by another test JVM's server.
        component.apiHostPrefs.get().edit().putString("api_host", "http://127.0.0.1:9/").commit()
        assertEquals(listOf<Long>() to listOf("showLoading", "showError"), results("париж"))
    }

    @Test
    fun recommendationsShowTheServersMoviesAndCollections() {
        val presenter = RecommendationsPresenter(component.getRecommendationsRepository(), component.analyticsProvider.get())
        val calls = presenter.attachRecorder()
        idleUntil { calls.any { it.first == "hideLoading" } }
        assertEquals(listOf(4L, 101L, 6L), (calls.first { it.first == "showRecommendations" }.second.single() as List<*>).map { (it as Movie).id })
        val collections = calls.first { it.first == "showCollections" }.second.single() as List<*>
        assertEquals(listOf("Детективы", "Новинки"), collections.map { (it as Collection).title })
    }
}
