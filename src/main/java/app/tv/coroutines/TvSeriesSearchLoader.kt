/*
 * Waits two seconds, then pages a series search built from the stored filter and sorting, pushing
 * each snapshot to the presenter's series view. Failures and empty results go to
 * TvSeriesSearchErrorHandler.
 */
package app.tv.coroutines

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.paging.SearchPagingSource
import kotlinx.coroutines.delay
import mobi.quasatec.mvp.presenter.tv_presenter.TvSeriesPresenter
import moxy.presenterScope

class TvSeriesSearchLoader(
    private val presenter: TvSeriesPresenter
) {

    suspend fun load() {
        delay(2000)
        Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 20,
            ),
            initialKey = 0
        ) {
            SearchPagingSource(
                filter = try {
                    presenter.movOrSerFiltersRepository.getFilter()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }!!,
                sortBy = presenter.movOrSerFiltersRepository.getSorting()
                    ?: presenter.appDataManager.sorting.first().id!!,
                repository = presenter.moviesRepository,
                notifier = TvSeriesSearchErrorHandler(presenter),
                isMovies = false
            )

        }.flow
            .cachedIn(presenter.presenterScope)
            .collect {
                (presenter.viewState as TvSeriesPresenter.SeriesView).showMovies(it)
                (presenter.viewState as TvSeriesPresenter.SeriesView).setContentVisible(false)
            }
    }

}
