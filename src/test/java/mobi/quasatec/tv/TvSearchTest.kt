package mobi.quasatec.tv

import android.content.Context
import androidx.paging.PagingData
import androidx.paging.PagingSource
import app.paging2.SearchPagingSource
import app.tv.search.SearchResultsCallbacks
import catalog.CatalogServer
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchResultsPresenter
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
