/*
 * Builds a paged movie search and pushes each page snapshot to the presenter's movies view. The
 * pager's stream is cached in the presenter scope and collected here, so load stays suspended
 * while snapshots arrive.
 */
package app.tv.coroutines

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.paging.SearchPagingSource
import kotlinx.coroutines.delay
import mobi.quasatec.mvp.presenter.tv_presenter.TvMoviesPresenter
import moxy.presenterScope

class TvMoviesLoader(
    private val presenter: TvMoviesPresenter
) {

    suspend fun load() {
        delay(500)
        Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 20,
            ),
            initialKey = 0
        ) {
            // Rerun on each invalidation, so a new source picks up the current filter; without a
            // stored sorting it falls back to the first sorting entry's id.
            SearchPagingSource(
                filter = presenter.movOrSerFiltersRepository.getFilter(),
                sortBy = presenter.movOrSerFiltersRepository.getSorting()
                    ?: presenter.appDataManager.sorting.first().id!!,
                repository = presenter.moviesRepository,
                notifier = TvMoviesRetryErrorHandler(presenter),
                isMovies = true
            )

        }.flow
            .cachedIn(presenter.presenterScope)
            .collect {
                (presenter.viewState as TvMoviesPresenter.MoviesView).showMovies(it)
                (presenter.viewState as TvMoviesPresenter.MoviesView).setContentVisible(false)
            }
    }
}
