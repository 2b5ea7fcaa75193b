/*
 * Drives a list of favorite or watched movies by launching the loading and deletion routines in
 * presenterScope and passing them this presenter, through which they reach the view. Those
 * coroutines are cancelled when the presenter is destroyed, so work still running then never
 * reaches the view. Movie clicks bypass coroutines and go straight to the view state.
 */
package mobi.quasatec.mvp.presenter.profile

import android.content.Context
import app.background.deleteMoviesAndReload
import app.background.loadMoviesForListView
import app.background.loadMoviesForView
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

class FavOrWatchedMoviesPresenter(
    val repository: ProfileRepository,
    val context: Context
): MvpPresenter<FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView>() {
    /**
     * The nullable state is handed through unchanged; what null means is decided by
     * loadMoviesForView.
     */
    fun loadMovies(moviesState: MoviesState?) {
        presenterScope.launch { loadMoviesForView(moviesState, this@FavOrWatchedMoviesPresenter) }
    }

    fun onMovieClick(movie: Movie) {
        viewState.showMovie(movie)
    }

    fun openDeleteMovies(moviesState: MoviesState) {
        presenterScope.launch { loadMoviesForListView(moviesState, this@FavOrWatchedMoviesPresenter) }
    }

    /**
     * Ids and state go to deleteMoviesAndReload inside one coroutine, so a second call can run
     * alongside the first.
     */
    fun deleteMoviesFromFavorite(ids: List<Long>, moviesState: MoviesState) {
        presenterScope.launch { deleteMoviesAndReload(moviesState, this@FavOrWatchedMoviesPresenter, ids) }
    }

    interface FavOrWatchedMoviesView: MvpView {
        /**
         * Runs once; if no view is attached it waits for the next attach and is then dropped.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showEmptyState()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMovies(movies: List<Movie>, moviesState: MoviesState)

        /**
         * AddToEnd keeps every batch, so a reattached view receives all added pages again in
         * order, unlike showMovies which runs only once.
         */
        @StateStrategyType(AddToEndStrategy::class)
        fun addMovies(movies: List<Movie>, context: Context, moviesState: MoviesState)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMovie(movie: Movie)
    }
}
