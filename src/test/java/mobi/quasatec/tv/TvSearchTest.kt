package mobi.quasatec.tv

import android.content.Context
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.paging.PagingData
import androidx.paging.PagingSource
import app.paging2.SearchPagingSource
import app.tv.search.SearchResultsCallbacks
import catalog.CatalogServer
import java.nio.file.Paths
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchPresenter
import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchResultsPresenter
import moxy.presenterScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TvSearchTest {
    private lateinit var server: CatalogServer
    private val component get() = Application.getComponent()

    @Before
    fun pointTheHostsAtTheStandIn() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
    }

    @After
    fun stop() = server.stop()

    private class SearchView : TvSearchPresenter.TvSearchView {
        var suggests: List<Movie>? = null
        var history: List<String>? = null
        val queries = mutableListOf<String>()
        override fun showQuery(query: String) { queries.add(query) }
        override fun showProgress() {}
        override fun openMovie(movie: Movie) {}
        override fun showLastQueries(queries: List<String>, context: Context) { history = queries }
        override fun showMovies(movies: List<Movie>) {}
        override fun showMoviesForQuery(movies: List<Movie>?, query: String, context: Context) { suggests = movies }
        override fun hideProgress() {}
        override fun showNothingFound() {}
        override fun hideMessage() {}
        override fun setProgress(i2: Int) {}
        override fun showMessage(str: String) {}
    }

    private class ResultsView : TvSearchResultsPresenter.TvSearchResultsView {
        val messages = mutableListOf<String>()
        override fun showLastQueries(context: Context) {}
        override fun showQuery(query: String) {}
        override fun showResults(movies: List<Movie>?, query: String, currentQuery: String) {}
        override fun showPagedMovies(movies: PagingData<Movie>?) {}
        override fun setLoading(loading: Boolean) {}
        override fun openSearch(context: Context, query: String) { messages.add(query) }
        override fun hideMessage() {}
        override fun setProgress(i2: Int) {}
        override fun showMessage(str: String) {}
    }

    /** Lets the 300 ms debounce run out, then waits for the presenter's jobs. */
    private fun TvSearchPresenter.settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        presenterScope.coroutineContext[Job]!!.children.forEach { it.awaitOnMain() }
    }

    @Test
    fun typedQueryShowsSuggestionsAndJoinsTheHistoryThatCanBeDeleted() {
        val presenter = TvSearchPresenter(component.context, component.lastQueryRepository(), component.yandexMetricaExtensions.get())
        val view = SearchView()
        presenter.attachView(view)
        presenter.searchSuggests("гав")
        presenter.searchSuggests("гавань")
        presenter.settle()
        assertEquals(listOf("Тихая гавань", "Тихая гавань 2"), view.suggests!!.map { it.name })

        presenter.search("")
        presenter.search("гавань")
        assertEquals(listOf("гавань"), view.queries)
        presenter.loadLastQuery()
        presenter.settle()
        assertEquals("гавань", view.history!!.first())
        presenter.deleteQuery("гавань")
        presenter.settle()
        assertEquals(false, view.history!!.contains("гавань"))
    }

    @Test
    fun resultsComeInPagesAndAnUnknownQuerySaysNothingWasFound() = runBlocking {
        val presenter = TvSearchResultsPresenter(component.lastQueryRepository(), component.context)
        val view = ResultsView()
        presenter.attachView(view)
        fun source(query: String) = SearchPagingSource(presenter.lastQueryRepository, SearchResultsCallbacks(presenter), query)

        val page = source("гавань").load(PagingSource.LoadParams.Refresh(0, 1, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf("Тихая гавань"), page.data.map { it.name })
        assertEquals(1, page.nextKey)
        assertEquals(emptyList<String>(), view.messages)

        val none = source("zzzz").load(PagingSource.LoadParams.Refresh(0, 10, false)) as PagingSource.LoadResult.Page
        assertEquals(emptyList<Movie>(), none.data)
        assertEquals(listOf("По вашему запросу ничего не найдено"), view.messages)
    }
}
