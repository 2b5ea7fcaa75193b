/*
 * Builds a paged search of movies or series for the sorting screen, ten items per page, and passes
 * each emitted page set to the view.
 */
package filters.coroutines

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.paging.SearchPagingSource
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.mvp.presenter.filters.SortingPresenter
import moxy.presenterScope

internal suspend fun sortingPaging(
  presenter: SortingPresenter,
  filter: SearchFilter,
  query: String
) {
  // The second argument is the initial paging key, so loading starts at key 0.
  Pager(PagingConfig(pageSize = 10), 0) {
    SearchPagingSource(
        filter,
        query,
        presenter.moviesRepository,
        SortingCallbacks(presenter),
        presenter.isMovie
    )
  }
      .flow.cachedIn(presenter.presenterScope)
      .collect {
        // On every emission the adapter is attached again and refreshing stops before the new data
        // is shown. `collect` does not return while the cached pager flow stays active.
        presenter.viewState.attachAdapter()
        presenter.viewState.stopRefreshing()
        presenter.viewState.showMovies(it)
      }
}
