/*
 * Runs a sorted, paged movie search and delivers pages to a view that also takes NoticeView
 * commands. searchMovies hands this presenter, the filter and the sort key to sortingPaging inside
 * presenterScope.
 */
package mobi.quasatec.mvp.presenter.filters

import android.content.SharedPreferences
import androidx.paging.PagingData
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.MoviesRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import app.movie.details.NoticeView
import filters.coroutines.sortingPaging
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.SearchFilter
import moxy.presenterScope

class SortingPresenter(
    movieRepository: MoviesRepository,
    sharedPrefsFlagIsMovie: SharedPreferences
) : MvpPresenter<SortingPresenter.SortingView>() {
    val moviesRepository: MoviesRepository
    /**
     * Read once in init from the FLAG_IS_MOVIE_OR_NOT preference, defaulting to true when the key
     * is absent. Later changes to the preference are not seen.
     */
    val isMovie: Boolean

    /**
     * attachAdapter has no strategy of its own, so every call is appended and replayed to a
     * recreated view; of showMovies only the latest call is kept.
     */
    @AddToEnd
    interface SortingView : MvpView, NoticeView {
        @AddToEndSingle
        fun showMovies(movies: PagingData<Movie>)

        /**
         * These are one-time commands and are not replayed to a recreated view.
         */
        @OneExecution
        fun showEmptyState()

        @OneExecution
        fun stopRefreshing()

        fun attachAdapter()
    }

    /**
     * sortingPaging takes the filter before the sort key, the reverse of this method's parameters.
     * Each call launches a new coroutine without cancelling the previous one.
     */
    fun searchMovies(sort: String, filter: SearchFilter) {
        presenterScope.launch { sortingPaging(this@SortingPresenter, filter, sort) }
    }

    init {
        this.moviesRepository = movieRepository
        isMovie = sharedPrefsFlagIsMovie.getBoolean("FLAG_IS_MOVIE_OR_NOT", true)
    }
}
