/*
 * Drives a TV movie list screen through Moxy. loadContent writes true to the shared
 * movie-or-series flag, sets up the view's adapter, starts a sorting update coroutine, and then
 * picks one of two loaders depending on whether the stored filter differs from its default ranges.
 * Each coroutine helper is given the presenter itself, so it can use the repositories, context and
 * viewState that the presenter exposes. The filter summary text is built from the same filter
 * repository and from the genre and country lists in AppDataManager.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.paging.PagingData

import java.util.Locale

import app.analytics.AnalyticsReporter
import app.movie.details.NoticeView
import app.tv.coroutines.FetchMovieTask
import app.tv.coroutines.TvMoviesLoader
import app.tv.coroutines.TvMoviesPagingLoader
import app.tv.coroutines.TvMoviesSortingUpdater

import kotlinx.coroutines.launch

import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.MovOrSerFiltersRepository
import mobi.quasatec.data.repositories.MoviesRepository
import mobi.quasatec.lite.R

import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

class TvMoviesPresenter(
    val context: Context,
    val yandexMetricaExtensions: AnalyticsReporter,
    val moviesRepository: MoviesRepository,
    val movOrSerFiltersRepository: MovOrSerFiltersRepository,
    val sharedPrefsFlag: SharedPreferences,
    val appDataManager: AppDataManager
) : MvpPresenter<TvMoviesPresenter.MoviesView>() {

    /**
     * Commands without their own strategy are appended to the queue and replayed in order when a
     * view reattaches. showMovies keeps only its latest PagingData. openMovie runs once and is not
     * replayed.
     */
    @AddToEnd
    interface MoviesView : MvpView, NoticeView {
        fun showHeader(header: String, subHeader: String)
        @AddToEndSingle
        fun showMovies(movies: PagingData<Movie>)
        @OneExecution
        fun openMovie(movie: Movie)
        fun setLoading(enable: Boolean)
        fun setContentVisible(enable: Boolean)
        fun initAdapter(context: Context)
        fun setFilterVisible(enable: Boolean)
        fun setEmptyStateVisible(enable: Boolean)
        fun showFilterSummaryText(text: String)
        fun showSortingName(sortingName: String)
        fun setEmptyResultVisible(visible: Boolean)
    }


    /**
     * The flag is written before any coroutine starts. The sorting update and the chosen loader
     * are separate presenterScope coroutines, so which one finishes first is not fixed, and both
     * are cancelled with the presenter.
     */
    fun loadContent() {
        setMovieFilterFlag()
        viewState.initAdapter(context)
        presenterScope.launch {
            TvMoviesSortingUpdater(this@TvMoviesPresenter).update()
        }
        // A non-default filter uses TvMoviesLoader and shows the empty state, the filter bar and a
        // built summary. The default case uses the paging loader and hides them, and
        // showFilterSummary(false) sends an empty string that clears any old summary.
        if(!isDefaultFilter()) {
            viewState.setContentVisible(true)
            viewState.setLoading(false)
            presenterScope.launch {
                TvMoviesLoader(this@TvMoviesPresenter).load()
            }
            viewState.setEmptyStateVisible(true)
            viewState.setFilterVisible(true)
            showFilterSummary(true)
        } else {
            viewState.setContentVisible(true)
            viewState.setLoading(false)
            presenterScope.launch {
                TvMoviesPagingLoader(this@TvMoviesPresenter).load()
            }
            viewState.setEmptyStateVisible(false)
            viewState.setFilterVisible(false)
            showFilterSummary(false)
        }
    }

    /**
     * Returns true only when there are no countries, no genres, the years are exactly 1900 to 2022
     * and the rating is 0 to 10. For example, empty lists with yearTo 2021 give false.
     */
    fun isDefaultFilter(): Boolean {
        val filters = movOrSerFiltersRepository.getFilter()
        return !(filters.countries.isNotEmpty() ||
                filters.genres.isNotEmpty() ||
                filters.yearFrom != 1900 ||
                filters.yearTo != 2022 ||
                filters.ratingFrom != 0 ||
                filters.ratingTo != 10)
    }

    /** Opens the movie of a deep link once it has loaded; a failed load opens nothing. */
    fun openMovieById(id: String) {
        presenterScope.launch { FetchMovieTask(this@TvMoviesPresenter, id).run() }
    }

    /**
     * This only clears the stored filters and does not reload, so the view changes only on a later
     * loadContent.
     */
    fun clearAppliedFilters() {
        movOrSerFiltersRepository.clearAllFilters()
    }

    fun setMovieFilterFlag(){
        Log.d("FILTERS_REPOSITORY","Setting filter type for Movie")
        // TvSeriesPresenter writes false under the same key. apply commits in the background
        // without blocking.
        sharedPrefsFlag.edit().putBoolean("FLAG_IS_MOVIE_OR_NOT",true).apply()
    }


    /**
     * Genres come first, then the year range, then countries, then the rating start. Example: one
     * genre named drama, years 1990 to 2020, France, rating 5 gives "Drama, 1990-2020, France, "
     * followed by the rating_start string and " 5". Any id with no match in AppDataManager is
     * skipped.
     */
    fun showFilterSummary(enable: Boolean) {
        var summary = ""
        if(enable) {

            val filters = movOrSerFiltersRepository.getFilter()
            for (genre in filters.genres) {
                val nameOfGenre = appDataManager.genre.find { genre == it.id }?.name
                nameOfGenre?.let {
                    // capitalize upper-cases only the first letter, using the default locale.
                    summary += it.capitalize(Locale.getDefault()) + ", "
                }
            }
            summary += "${filters.yearFrom}-${filters.yearTo}, "
            for (country in filters.countries) {
                val name = appDataManager.countries.find { country == it.id }?.name
                name?.let {
                    summary += "$it, "
                }
            }
            // The rating comes from getRatingFrom, not filters.ratingFrom, and the upper rating
            // bound is never shown.
            summary += "${context.getString(R.string.rating_start)} ${movOrSerFiltersRepository.getRatingFrom()}"
        }
        viewState.showFilterSummaryText(summary)
    }
}
