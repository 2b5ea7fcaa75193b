/*
 * Loads search results for a query as paged data. It shows the last queries and a loading state,
 * waits briefly, then builds a Pager whose source gets the repository, the query and the result
 * callbacks. Each emitted PagingData turns loading off and goes to the view.
 */
package app.tv.search

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.paging2.SearchPagingSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchResultsPresenter
import moxy.presenterScope

class SearchPagingLoader(
    private val presenter: TvSearchResultsPresenter,
    private val query: String
) {

    suspend fun load() {
        presenter.viewState.showLastQueries(presenter.context)
        presenter.viewState.setLoading(true)
        // The pause comes before the pager is built, so loading stays visible for at least 500 ms.
        delay(500L)

        val pager = Pager(
            PagingConfig(10),
            initialKey = 0,
            pagingSourceFactory = { SearchPagingSource(presenter.lastQueryRepository, SearchResultsCallbacks(presenter), query) }
        ).flow
        // collect suspends while the flow runs, so load does not return as long as results keep
        // arriving.
        pager.cachedIn(presenter.presenterScope).collect(PagingDataCollector(presenter))
    }

    private class PagingDataCollector<T: Any>(
        private val presenter: TvSearchResultsPresenter
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // This is an unchecked cast, and the collector is used only with this pager's
            // PagingData<Movie> flow.
            value as PagingData<Movie>
            presenter.viewState.setLoading(false)
            presenter.viewState.showPagedMovies(value)
        }
    }
}
