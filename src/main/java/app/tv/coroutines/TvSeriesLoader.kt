/*
 * Waits two seconds, then pages the series list and pushes each snapshot to the presenter's series
 * view; source failures go to TvSeriesErrorHandler, which reports an empty result as loading.
 */
package app.tv.coroutines

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.paging2.MoviesPagingSource
import kotlinx.coroutines.delay
import mobi.quasatec.mvp.presenter.tv_presenter.TvSeriesPresenter
import moxy.presenterScope

class TvSeriesLoader(
    private val presenter: TvSeriesPresenter
) {

    suspend fun load() {
        delay(2000)
        // With pageSize and prefetchDistance both 20, the next page is requested once the viewer
        // is within 20 items of the loaded end.
        Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 20,
            ),
            initialKey = 0
        ) {
            MoviesPagingSource(
                repository = presenter.moviesRepository,
                notifier = TvSeriesErrorHandler(presenter),
                0,
                null
            )
        }
            .flow
            .cachedIn(presenter.presenterScope)
            .collect {
                (presenter.viewState as TvSeriesPresenter.SeriesView).showMovies(it)
                (presenter.viewState as TvSeriesPresenter.SeriesView).setContentVisible(false)
            }
    }
}
