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
import moxy.viewstate.strategy.alias.OneExecution
import moxy.viewstate.strategy.alias.Skip

import util.Logger2

class SeriesPresenter(
    private val repository: MoviesRepository,
    private val yandexMetricaExtensions: AnalyticsReporter
) : MvpPresenter<SeriesPresenter.SeriesView>() {

    @AddToEnd
    interface SeriesView : MvpView, NoticeView {
        fun showSeries(series: PagingData<Movie>)

        @OneExecution
        fun hideProgress()

        @Skip
        fun showProgress()

        /**
         * Without its own annotation this inherits AddToEnd and is replayed on re-attach;
         * MoviesView marks clearList OneExecution.
         */
        fun clearList()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            viewState.showProgress()
            Logger2.delay(500)
            // The factory builds a new paging source on every refresh; cachedIn shares loaded
            // pages across collectors in presenterScope.
            Pager(
                config = PagingConfig(pageSize = 10),
                initialKey = 0,
                pagingSourceFactory = {
                    MoviesPagingSource(
                        repository = repository,
                        callback = SeriesListCallback(this@SeriesPresenter),
                        firstPage = 0,
                        seasonId = null,
                    )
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
