/*
 * Drives a TV series list screen in the same way as the movie presenter. loadContent writes false
 * to the shared movie-or-series flag, sets up the adapter, shows the stored sorting's name, and
 * then starts either a search loader for a non-default filter or the plain series loader. Most
 * preference and repository access here sits in try/catch blocks that print the stack trace and
 * carry on. A filter that cannot be read is cleared and treated as default. resetFilters clears
 * the filters and then reruns loadContent, and each loader is given the presenter itself.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import android.content.Context
import android.content.SharedPreferences

import androidx.paging.PagingData

import java.util.Locale

import app.analytics.AnalyticsReporter
import app.movie.details.NoticeView
import app.tv.coroutines.TvSeriesLoader
import app.tv.coroutines.TvSeriesSearchLoader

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

class TvSeriesPresenter(
    val yandexMetricaExtensions: AnalyticsReporter,
    val context: Context,
    val moviesRepository: MoviesRepository,
    val movOrSerFiltersRepository: MovOrSerFiltersRepository,
    val sharedPrefsFlag: SharedPreferences,
    val appDataManager: AppDataManager
) : MvpPresenter<TvSeriesPresenter.SeriesView>() {


    /**
     * Commands are queued and replayed to a reattached view; only the latest showMovies is kept.
     */
    @AddToEnd
    interface SeriesView : MvpView, NoticeView {
        fun showHeader(header: String, subHeader: String)
        @AddToEndSingle
        fun showMovies(movies: PagingData<Movie>)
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
     * Each try/catch keeps a failure in the flag or sorting step from stopping the loader that
     * follows.
     */
    fun loadContent() {
        try{
            sharedPrefsFlag.edit().putBoolean("FLAG_IS_MOVIE_OR_NOT",false).apply()
        } catch (e: Exception){
            e.printStackTrace()
        }
        viewState.initAdapter(context)
        try {
            val sorting = movOrSerFiltersRepository.getSorting()
            val sort = appDataManager.sorting
            // A name is shown only when a sorting id is stored and the sorting list is non-empty.
            // If no entry matches the id, nothing is sent and the view keeps whatever name it had.
            if(sorting!=null&&sort.isNotEmpty()){
                val sortingName = sort.find {it.id==sorting}
                sortingName?.let { viewState.showSortingName(it.name) }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }

        // A non-default filter runs the search loader with the filter bar, empty state and summary
        // shown. The default case runs TvSeriesLoader and hides them, sending an empty summary.
        if(!isDefaultFilter()){

            viewState.setContentVisible(true)
            viewState.setLoading(false)
            presenterScope.launch {
                TvSeriesSearchLoader(this@TvSeriesPresenter).load()
            }
            viewState.setEmptyStateVisible(true)
            viewState.setFilterVisible(true)
            showFilterSummary(true)
        } else {
            viewState.setContentVisible(true)
            viewState.setLoading(false)
            presenterScope.launch {
                TvSeriesLoader(this@TvSeriesPresenter).load()
            }
            viewState.setEmptyStateVisible(false)
            viewState.setFilterVisible(false)
            showFilterSummary(false)
        }
    }

    /**
     * Clearing before the reload sends loadContent down the default branch, unless clearAllFilters
     * leaves something non-default. That branch uses the plain series loader and hides the filter
     * bar.
     */
    fun resetFilters() {
        movOrSerFiltersRepository.clearAllFilters()
        loadContent()
    }

    fun isDefaultFilter(): Boolean {
        // If getFilter throws, filters becomes null. The stored filters are then cleared and true
        // is returned, so loadContent uses the default loader.
        val filters = try{
            movOrSerFiltersRepository.getFilter()
        }catch (e: Exception){
            e.printStackTrace()
            null
        }
        if(filters==null){
            movOrSerFiltersRepository.clearAllFilters()
            return true
        }

        // This uses the same default ranges as the movie presenter: no countries or genres, years
        // 1900 to 2022, rating 0 to 10.
        return !(filters.countries.isNotEmpty() ||
                filters.genres.isNotEmpty() ||
                filters.yearFrom != 1900 ||
                filters.yearTo != 2022 ||
                filters.ratingFrom != 0 ||
                filters.ratingTo != 10)
    }

    fun showFilterSummary(enable: Boolean) {
        var summary = ""
        if(enable) {
            // If an exception is thrown partway through, whatever summary was already built is
            // still sent. For example, a failure during the country lookup leaves only the genres
            // and years.
            try {
                val filters = movOrSerFiltersRepository.getFilter()
                for (genre in filters.genres) {
                    val nameOfGenre = appDataManager.genre.find { genre == it.id }?.name
                    nameOfGenre?.let {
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
                // The rating is read from getRatingFrom rather than from the filter object, and
                // the upper bound is never shown.
                summary += "${context.getString(R.string.rating_start)} ${movOrSerFiltersRepository.getRatingFrom()}"
            } catch (e: Exception){
                e.printStackTrace()
            }
        }
        viewState.showFilterSummaryText(summary)
    }
}
