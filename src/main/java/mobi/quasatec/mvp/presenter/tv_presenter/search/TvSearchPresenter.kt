/*
 * Drives the TV search screen. It keeps recent queries through SearchLastQueryRepository and sends
 * commands to the view. The search suggestion debounce and the loading of last views are handled
 * by RestartDebounceTimer and LoadLastViews, which each receive this presenter. Deleting a query
 * reloads the recent list, so the view always gets the list as it stands after the change.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.search

import android.content.Context
import android.os.CountDownTimer
import app.analytics.AnalyticsReporter
import app.movie.details.NoticeView
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.SearchLastQueryRepository
import kotlinx.coroutines.launch
import app.tv.search.LoadLastViews
import app.tv.search.RestartDebounceTimer

class TvSearchPresenter(
    val context: Context,
    val lastQueryRepository: SearchLastQueryRepository,
    val yandexMetricaExtensions: AnalyticsReporter
) : MvpPresenter<TvSearchPresenter.TvSearchView>() {

    /**
     * This class never reads or writes the timer itself. Because it is public and mutable, any
     * holder of the presenter can replace it.
     */
    var debounceTimer: CountDownTimer? = null

    /**
     * The interface default is AddToEndStrategy, so showMovies, the only method without its own
     * annotation, has every call queued and replayed.
     */
    @StateStrategyType(AddToEndStrategy::class)
    interface TvSearchView : MvpView, NoticeView {
        @StateStrategyType(OneExecutionStateStrategy::class) fun showQuery(query: String)
        @StateStrategyType(OneExecutionStateStrategy::class) fun showProgress()
        @StateStrategyType(OneExecutionStateStrategy::class) fun openMovie(movie: Movie)
        @StateStrategyType(OneExecutionStateStrategy::class) fun showLastQueries(queries: List<String>, context: Context)
        fun showMovies(movies: List<Movie>)
        /**
         * AddToEndSingleStrategy drops earlier queued calls of this method, so a reattaching view
         * gets only the latest query's results.
         */
        @StateStrategyType(AddToEndSingleStrategy::class) fun showMoviesForQuery(movies: List<Movie>?, query: String, context: Context)
        @StateStrategyType(OneExecutionStateStrategy::class) fun hideProgress()
        @StateStrategyType(OneExecutionStateStrategy::class) fun showNothingFound()
    }


    /**
     * The list reaches the view asynchronously. Because showLastQueries is one-shot, a view that
     * attaches after it is sent does not get it.
     */
    fun loadLastQuery() {
        presenterScope.launch {
            val lastQueries = lastQueryRepository.getLastQuery()
            viewState.showLastQueries(lastQueries, context)
        }
    }

    /**
     * The query is saved before it is shown, so the view echoes only a query that has already been
     * handed to the repository.
     */
    fun saveQuery(query: String) {
        lastQueryRepository.saveIntoLastQuery(query)
        viewState.showQuery(query)
    }

    fun search(query: String) {
        // An empty query is ignored completely, but a query of only spaces is not empty and is
        // saved.
        if (query.isNotEmpty()) saveQuery(query)
    }

    /**
     * Each keystroke builds a new RestartDebounceTimer with this presenter and the query, then
     * restarts it.
     */
    fun searchSuggests(query: String) = RestartDebounceTimer(this, query).restart()

    fun deleteQuery(query: String) {
        lastQueryRepository.deleteString(query)
        // Reloads and re-sends the whole recent list instead of telling the view which entry was
        // removed.
        loadLastQuery()
    }

    fun loadLastViews() = LoadLastViews(this).load()

    fun openMovie(movie: Movie) = viewState.openMovie(movie)

    /**
     * Forwards both arguments unchanged to the analytics reporter.
     */
    fun sendControllerEvent(controllerName: String, touchMode: Boolean?) =
        yandexMetricaExtensions.reportControllerEvent(controllerName, touchMode)

}
