/*
 * Shows a paged movie list. When the first view attaches, a coroutine shows progress, waits, then
 * collects a pager of category-1 sources filtered by the holiday setting, and clears and refills
 * the view on each emission. A deep link opens a movie through a task, and a retry reloads through
 * the view's adapter.
 */
package mobi.quasatec.mvp.presenter.catalog

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import app.analytics.AnalyticsReporter
import app.movie.details.NoticeView
import app.paging2.MoviesPagingSource

import kotlinx.coroutines.launch

import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.MoviesRepository

import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import moxy.viewstate.strategy.alias.Skip

import kotlinx.coroutines.delay
import androidx.paging.PagingDataAdapter
import app.presenter.tasks.LoadMovie

class MoviesPresenter(
    val repository: MoviesRepository,
    private val appDataManager: AppDataManager,
    val yandexMetricaExtensions: AnalyticsReporter
) : MvpPresenter<MoviesPresenter.MoviesView>() {

    /**
     * Commands with no annotation of their own are queued and replayed in order to a re-attached
     * view.
     */
    @AddToEnd
    interface MoviesView : MvpView, NoticeView {
        @AddToEndSingle
        fun showMovies(movies: PagingData<Movie>)

        @Skip
        fun showMovie(movie: Movie)

        @OneExecution
        fun hideProgress()

        @Skip
        fun showProgress()

        @OneExecution
        fun clearList()
    }


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Runs on presenterScope, so it stops when the presenter is destroyed. The 500 ms pause
        // comes before the pager is built.
        presenterScope.launch {
            viewState.showProgress()
            delay(500)
            // The factory builds a fresh source and callback on each invalidation and reads
            // appDataManager.holiday at that moment, so a refresh picks up its current value.
            Pager(
                config = PagingConfig(pageSize = 10),
                initialKey = 0,
                pagingSourceFactory = {
                    MoviesPagingSource(
                        repository = repository,
                        notifier = MoviesListCallback(this@MoviesPresenter),
                        category = 1,
                        filter = appDataManager.holiday,
                    )
                }
            ).flow.cachedIn(presenterScope).collect {
                // clearList and hideProgress run once. Only the latest showMovies is kept for
                // re-attached views.
                viewState.clearList()
                viewState.hideProgress()
                viewState.showMovies(it)
            }
        }
    }

    /** Opens the movie a deep link names. */
    fun loadMovie(url: String) {
        presenterScope.launch { LoadMovie(this@MoviesPresenter, url).load() }
    }

    /** Reloads the list from the first page, as after the error screen's retry. */
    fun refresh(adapter: PagingDataAdapter<Movie, *>) {
        adapter.refresh()
    }
}
