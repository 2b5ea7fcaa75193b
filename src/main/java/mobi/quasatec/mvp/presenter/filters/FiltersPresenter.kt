/*
 * Builds the movie-or-series filter summary (countries, genres, year span and rating range),
 * counts the active filters, and forwards navigation and reset commands to the view. getFilterUI
 * turns repository values into display text, and both updateFilterCount and resetAllFilters depend
 * on it. Saving a rating runs applyRatings in presenterScope, passing this presenter.
 */
package mobi.quasatec.mvp.presenter.filters

import android.content.Context
import filters.coroutines.applyRatings
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.FilterUI
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.MovOrSerFiltersRepository
import mobi.quasatec.lite.R
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution

class FiltersPresenter(
    context: Context,
    movOrSerFiltersRepo: MovOrSerFiltersRepository,
    appDataManager: AppDataManager
) : MvpPresenter<FiltersPresenter.FiltersView>() {
    val context: Context
    val movOrSerFiltersRepository: MovOrSerFiltersRepository
    val appDataManager: AppDataManager
    /**
     * Counts the countries and genres, plus one for a year range other than the full span and one
     * for a narrowed rating. For example, 2 countries, 1 genre, years "2000-2010" and rating 0..10
     * give 4.
     */
    fun updateFilterCount() {
        val filterUI = getFilterUI()
        var cnt = movOrSerFiltersRepository.getCountryCount()
        cnt += movOrSerFiltersRepository.getIdsGenres().size
        // This compares display text, so the test holds only while getFilterUI returns exactly the
        // "all" string for 1900..2022.
        if (filterUI.years != context.getString(R.string.all)) ++cnt
        // The rating counts as a filter unless it covers the whole 0..10 range
        if (filterUI.ratingTo != 10 || filterUI.ratingFrom != 0) ++cnt
        viewState.showFilterCount(cnt)
    }

    fun filterResult() = viewState.openSearch(movOrSerFiltersRepository.getFilter())

    fun filterCountry() = viewState.showProgress()

    fun filterGenre() = viewState.hideProgress()

    fun filterYears() = viewState.showLoading()

    fun close() = viewState.showEmptyState()

    /**
     * The repository is cleared before getFilterUI and updateFilterCount read it, so both reflect
     * the reset.
     */
    fun resetAllFilters() {
        movOrSerFiltersRepository.clearAllFilters()
        viewState.showFilterUi(getFilterUI())
        updateFilterCount()
        // Under SkipStrategy, this command is dropped, not queued, if no view is attached at this
        // moment.
        viewState.showFiltersReset()
    }

    /**
     * Each call launches a separate coroutine in presenterScope, which is cancelled when the
     * presenter is destroyed.
     */
    fun saveRating(minRating: Float, maxRating: Float) {
        presenterScope.launch { applyRatings(this@FiltersPresenter, minRating, maxRating) }
    }

    fun getFilterUI(): FilterUI {
        val countriesIds = movOrSerFiltersRepository.getIdsCountries()
        val countries = ArrayList<String?>()
        // Names follow the order of appDataManager.countries, not the order of the stored ids. A
        // duplicated id adds its name twice.
        for (c in appDataManager.countries) {
            for (id in countriesIds) {
                if (c.id == id) {
                    countries.add(c.name)
                }
            }
        }
        var countriesText = countries.joinToString(", ")
        if (countriesText.isEmpty()) countriesText = context.resources.getString(R.string.all)
        val genresIds = movOrSerFiltersRepository.getIdsGenres()
        val genresNames = ArrayList<String?>()
        for (g in appDataManager.genre) {
            for (idGenre in genresIds) {
                if (g.id == idGenre) {
                    genresNames.add(g.name)
                }
            }
        }
        var genresText = genresNames.joinToString(", ")
        if (genresText.isEmpty()) genresText = context.resources.getString(R.string.all)
        var yearFromValue = movOrSerFiltersRepository.getYearFrom()
        var yearToValue = movOrSerFiltersRepository.getYearTo()
        // A reversed range is swapped for display only, so from 2010 and to 2000 reads
        // "2000-2010". The stored values stay unchanged.
        if (yearFromValue > yearToValue) {
            val tmp = yearFromValue
            yearFromValue = yearToValue
            yearToValue = tmp
        }
        val yearsText: String
        // The full year range is shown as "all"
        yearsText = if (yearFromValue == 1900 && yearToValue == 2022) {
            context.getString(R.string.all)
        } else if (yearFromValue == yearToValue) {
            yearFromValue.toString()
        } else {
            "$yearFromValue-$yearToValue"
        }
        // Rating bounds pass through unchanged; updateFilterCount compares them against 0 and 10.
        return FilterUI(
            countriesText,
            genresText,
            yearsText,
            movOrSerFiltersRepository.getRatingFrom(),
            movOrSerFiltersRepository.getRatingTo()
        )
    }

    interface FiltersView : MvpView {
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showEmptyState()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showProgress()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun hideProgress()

        /**
         * Only the latest summary is kept and replayed to a recreated view.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showFilterUi(filterUI: FilterUI)

        /**
         * This is a one-time command, so a recreated view does not get the count back until
         * updateFilterCount runs again.
         */
        @OneExecution
        fun showFilterCount(cnt: Int)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openSearch(search: SearchFilter)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showLoading()

        @StateStrategyType(SkipStrategy::class)
        fun showFiltersReset()
    }

    init {
        this.context = context
        this.movOrSerFiltersRepository = movOrSerFiltersRepo
        this.appDataManager = appDataManager
    }
}
