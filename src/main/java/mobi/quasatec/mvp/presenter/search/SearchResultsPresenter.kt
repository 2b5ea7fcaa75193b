/*
 * Starts a paged search for a query by running SearchResultsPagingCollector in presenterScope. It
 * passes this presenter and the query, then the launched coroutine's own scope.
 */
package mobi.quasatec.mvp.presenter.search

import androidx.paging.PagingData
import app.search.SearchResultsPagingCollector
import kotlinx.coroutines.launch
import moxy.presenterScope
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.SearchLastQueryRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.Skip

class SearchResultsPresenter(
        val repository: SearchLastQueryRepository
) : MvpPresenter<SearchResultsPresenter.SearchResultsView>() {

    fun collectPagingResults(query: String) {
        presenterScope.launch { SearchResultsPagingCollector(this@SearchResultsPresenter, query)(this) }
    }
    
    /**
     * AddToEndSingle keeps only the latest call of each method for a reattached view. setLoading
     * is skipped when no view is attached.
     */
    @AddToEndSingle
    interface SearchResultsView : MvpView {
        fun showResults(movies: List<Movie>, query: String, sort: String)
        fun showPagedResults(data: PagingData<Movie>)
        
        @Skip
        fun setLoading(show: Boolean)
        
        fun showEmpty()
        fun showLoading()
        fun showError()
    }
}
