package mobi.quasatec.mvp.presenter.tv_presenter.filters

import android.util.Log

import mobi.quasatec.data.repositories.MovOrSerFiltersRepository

import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import period.PeriodItem

/**
 * Holds the year range shown as the current period, built from the years stored in the repository.
 */
class TvYearsFilterPresenter(val movOrSerRepository: MovOrSerFiltersRepository) :
    MvpPresenter<TvYearsFilterPresenter.TvYearsFilterView>() {

    private val tag = "Filter"

    lateinit var currentPeriod: PeriodItem

    /**
     * Commands default to SkipStrategy and are not replayed to a reattached view unless a method
     * overrides it.
     */
    @StateStrategyType(SkipStrategy::class)
    interface TvYearsFilterView : MvpView {

        @StateStrategyType(SingleStateStrategy::class)
        fun showPeriods(periods: List<PeriodItem>, title: String)

        @StateStrategyType(SingleStateStrategy::class)
        fun showYearsPicker()

        @StateStrategyType(SingleStateStrategy::class)
        fun close()
    }

    fun findYearsPeriod(): PeriodItem {
        val yearFrom = movOrSerRepository.getYearFrom()
        val yearTo = movOrSerRepository.getYearTo()
        // Both years zero means no range is stored, so the first template is the current period.
        if (yearFrom == 0 && yearTo == 0) return PeriodItem.periods.first().also { currentPeriod = it }
        try {
            // A missing template match turns into a NullPointerException through !!, which sends
            // control to the custom-period branch below.
            currentPeriod = PeriodItem.periods.firstOrNull { it.yearFrom == yearFrom && it.yearTo == yearTo }!!
            return currentPeriod
        } catch (e: NullPointerException) {
            // No template matches the stored years, so a custom period is built from them
            Log.d(tag, "Years period with given conditions not found in the templates of years period")
            // Stored years 1995 and 2003 give "1995-2003" as both labels.
            val periodItem = PeriodItem(
                "$yearFrom-$yearTo",
                yearFrom,
                yearTo,
                "$yearFrom-$yearTo"
            )
            currentPeriod = periodItem
            return periodItem
        }
    }

    /** Saves the default period's years and shows the list with it checked. */
    fun resetYears() {
        val period = PeriodItem.defaultPeriod
        movOrSerRepository.saveYears(period.yearFrom, period.yearTo)
        viewState.showPeriods(PeriodItem.periods, period.id)
    }

}
