/*
 * Drives a list of favorite or watched series the same way the movies screen does: loading and
 * deletion routines run in presenterScope and receive this presenter to reach the view.
 * Cancellation on presenter destruction stops any pending results from reaching the view. Clicks
 * skip coroutines and go straight to the view state.
 */
package mobi.quasatec.mvp.presenter.profile

import android.content.Context
import app.background.deleteSeriesAndReload
import app.background.loadSeriesForListView
import app.background.loadSeriesForView
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.data.repositories.ProfileRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class FavOrWatchedSeriesPresenter(
    val repository: ProfileRepository,
    val context: Context
): MvpPresenter<FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView>() {
    /**
     * The nullable state is handed through unchanged; loadSeriesForView decides what null means.
     */
    fun loadSeries(seriesState: MoviesState?) {
        presenterScope.launch { loadSeriesForView(seriesState, this@FavOrWatchedSeriesPresenter) }
    }

    fun onMovieClick(movie: Movie) {
        viewState.showMovie(movie)
    }

    fun openDeleteScreen(seriesState: MoviesState) {
        presenterScope.launch { loadSeriesForListView(seriesState, this@FavOrWatchedSeriesPresenter) }
    }

    /**
     * Ids and state go to deleteSeriesAndReload in one coroutine, so a repeated call runs
     * alongside rather than after the first.
     */
    fun deleteSeries(ids: List<Long>, seriesState: MoviesState) {
        presenterScope.launch { deleteSeriesAndReload(seriesState, this@FavOrWatchedSeriesPresenter, ids) }
    }

    interface FavOrWatchedSeriesView: MvpView {
        /**
         * Every added batch is stored, so a reattached view replays all of them in order.
         */
        @StateStrategyType(AddToEndStrategy::class)
        fun addSeries(series: List<Movie>, seriesState: MoviesState, context: Context)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showEmptyState()

        /**
         * Runs once; with no view attached it waits for the next attach, then leaves the view
         * state.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showSeries(series: List<Movie>, seriesState: MoviesState)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMovie(movie: Movie)

    }
}
