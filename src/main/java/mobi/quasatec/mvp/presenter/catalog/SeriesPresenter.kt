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

class SeriesPresenter(
    private val repository: MoviesRepository,
    val yandexMetricaExtensions: AnalyticsReporter
) : MvpPresenter<SeriesPresenter.SeriesView>() {

    @AddToEnd
    interface SeriesView : MvpView, NoticeView {
        @AddToEndSingle
        fun showSeries(series: PagingData<Movie>)

        @OneExecution
        fun hideProgress()

        @Skip
        fun showProgress()

        /**
         * Only the latest call stays queued and is replayed on re-attach, before the latest
         * series; MoviesView marks clearList OneExecution.
         */
        @AddToEndSingle
        fun clearList()
    }

    /** The source of the list shown now; invalidating it makes the pager load anew. */
    private var pagingSource: MoviesPagingSource? = null

    /** Pull-to-refresh: reloads the list from the first page. */
    fun refresh() {
        pagingSource?.invalidate()
    }

    /** Reloads the list after the error screen's retry. */
    fun refreshAdapter(adapter: PagingDataAdapter<Movie, *>) {
        adapter.refresh()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            viewState.showProgress()
            delay(500)
            // The factory builds a new paging source on every refresh; cachedIn shares loaded
            // pages across collectors in presenterScope.
            Pager(
                config = PagingConfig(pageSize = 10),
                initialKey = 0,
                pagingSourceFactory = {
                    MoviesPagingSource(
                        repository = repository,
                        notifier = SeriesListCallback(this@SeriesPresenter),
                        category = 0,
                        filter = null,
                    ).also { pagingSource = it }
                }
            ).flow.cachedIn(presenterScope).collect {
                // For each new PagingData the list is cleared and progress hidden before the
                // series are shown.
                viewState.clearList()
                viewState.hideProgress()
                viewState.showSeries(it)
            }
        }
    }
}
