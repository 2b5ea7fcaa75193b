/*
 * Runs one paged search for a query. It saves the query, marks loading, builds a Pager over
 * SearchPagingSource, and pushes each PagingData emission to the view.
 */
package app.search

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.search.SearchResultsPresenter
import moxy.presenterScope
import app.paging2.SearchPagingSource

class SearchResultsPagingCollector(
    private val presenter: SearchResultsPresenter,
    private val query: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.repository.saveIntoLastQuery(query)
        presenter.viewState.setLoading(true)
        // Pages of 10 start at key 0. The lambda runs on each invalidation and builds a fresh
        // source and callback every time.
        val pager = Pager(PagingConfig(pageSize = 10), 0) {
            SearchPagingSource(
                presenter.repository,
                SearchResultsCallback(presenter),
                query
            )
        }
        val pagingDataFlow = pager.flow
        // cachedIn keeps the paging data alive for presenterScope. collect suspends until the flow
        // completes or that scope is cancelled.
        pagingDataFlow.cachedIn(presenter.presenterScope).collect(PagingDataCollector(presenter))
    }

    private class PagingDataCollector<T>(private val presenter: SearchResultsPresenter) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Unchecked cast: the collector is only ever attached to the Movie flow above.
            val pagingData = value as PagingData<Movie>
            presenter.viewState.setLoading(false)
            presenter.viewState.showPagedResults(pagingData)
        }
    }
}
