/*
 * Declares the search results presenter, which holds only currentQuery, and the view contract it
 * drives. Results and paged movies use AddToEndSingle, so a reattaching view replays only the
 * latest of each. Loading, showing the query, recent queries and opening search are one-shot.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.search

import android.content.Context
import androidx.paging.PagingData
import app.movie.details.NoticeView
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.SearchLastQueryRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEndSingle

class TvSearchResultsPresenter(
    val lastQueryRepository: SearchLastQueryRepository,
    val context: Context
) : MvpPresenter<TvSearchResultsPresenter.TvSearchResultsView>() {

    /**
     * Starts empty and is not updated within this class. showResults takes both the query and
     * currentQuery, so the view can tell whether the results belong to the current query.
     */
    var currentQuery: String = ""


    @StateStrategyType(AddToEndStrategy::class)
    interface TvSearchResultsView : MvpView, NoticeView {
        @StateStrategyType(OneExecutionStateStrategy::class) fun showLastQueries(context: Context)
        @StateStrategyType(OneExecutionStateStrategy::class) fun showQuery(query: String)
        @AddToEndSingle fun showResults(movies: List<Movie>?, query: String, currentQuery: String)
        /**
         * The PagingData is nullable and passed to the view as-is.
         */
        @AddToEndSingle fun showPagedMovies(movies: PagingData<Movie>?)
        @StateStrategyType(OneExecutionStateStrategy::class) fun setLoading(loading: Boolean)
        /**
         * Being one-shot, opening search is not repeated when a view reattaches.
         */
        @StateStrategyType(OneExecutionStateStrategy::class) fun openSearch(context: Context, query: String)
    }
}
