/*
 * After a short pause, builds a pager of category 1 movies filtered by the app data manager's
 * holiday value. Each paging snapshot is pushed to the view, and errors inside the paging source
 * go to TvMoviesFailureHandler.
 */
package app.tv.coroutines

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.paging2.MoviesPagingSource
import kotlinx.coroutines.delay
import mobi.quasatec.mvp.presenter.tv_presenter.TvMoviesPresenter
import moxy.presenterScope

class TvMoviesPagingLoader(private val presenter: TvMoviesPresenter) {
    suspend fun load() {
        // Waits 500 ms before building the pager and making the first request.
        delay(500)

        val pager = Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 20
            ),
            initialKey = 0,
            pagingSourceFactory = {
                MoviesPagingSource(
                    repository = presenter.moviesRepository,
                    notifier = TvMoviesFailureHandler(presenter),
                    category = 1,
                    filter = presenter.appDataManager.holiday
                )
            }
        )

        // The flow is cached in the presenter scope. Each emitted PagingData is shown, and then
        // setContentVisible(false) is called.
        pager.flow.cachedIn(presenter.presenterScope).collect { data ->
            presenter.viewState.showMovies(data)
            presenter.viewState.setContentVisible(false)
        }
    }
}
