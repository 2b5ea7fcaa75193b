package mobi.quasatec.mvp.presenter.profile

import android.content.Context
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.data.repositories.ProfileRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class FavOrWatchedSeriesPresenter(
    val profileRepository: ProfileRepository,
    val context: Context
): MvpPresenter<FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView>() {
    interface FavOrWatchedSeriesView: MvpView {
        /**
         * Appended and replayed on reattach; note state comes before context, unlike addMovies.
         */
        @StateStrategyType(AddToEndStrategy::class)
        fun addSeries(movies: List<Movie>, state: MoviesState, context: Context)

        /**
         * Not replayed, so a reattached view won't show the empty state again.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showEmptyState()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showSeries(movies: List<Movie>, state: MoviesState)

        /**
         * Runs once so returning here does not reopen the movie.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMovie(movie: Movie)

    }
}
