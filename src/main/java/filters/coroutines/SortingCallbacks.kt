/*
 * Maps search paging outcomes onto the sorting screen. An error shows a message and stops the
 * refresh indicator. An empty result shows the empty state. Similar-movie results are ignored.
 */
package filters.coroutines

import presenter.BasePresenterErrorHandler
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.filters.SortingPresenter

class SortingCallbacks(
  val presenter: SortingPresenter
) : BasePresenterErrorHandler() {
  override fun onError(exception: Exception) {
    presenter.viewState.showMessage("")
    presenter.viewState.stopRefreshing()
  }

  override fun onEmptyResult() {
    presenter.viewState.showEmptyState()
  }

  override fun onSimilarMoviesLoaded(
    similarMovies: List<Movie>,
    query: String,
    collation: String
  ) {
  }
}
