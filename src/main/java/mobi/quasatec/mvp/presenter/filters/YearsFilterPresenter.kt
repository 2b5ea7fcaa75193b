/*
 * Saves a chosen year range for the movie-or-series filter and sends single-state commands to the
 * view. Every method overrides the interface-level SkipStrategy. As a result, each command clears
 * the queue and is kept alone for replay.
 */
package mobi.quasatec.mvp.presenter.filters

import mobi.quasatec.data.repositories.MovOrSerFiltersRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

class YearsFilterPresenter(repositoryMovOrSer: MovOrSerFiltersRepository) :
    MvpPresenter<YearsFilterPresenter.YearsFilterView>() {
    val movOrSerFiltersRepository: MovOrSerFiltersRepository

    @StateStrategyType(SkipStrategy::class)
    interface YearsFilterView : MvpView {
        @StateStrategyType(SingleStateStrategy::class)
        fun showError()

        @StateStrategyType(SingleStateStrategy::class)
        fun showProgress()

        @StateStrategyType(SingleStateStrategy::class)
        fun hideLoading()

        @StateStrategyType(SingleStateStrategy::class)
        fun setYearRange(from: Int, to: Int)
    }

    fun applyFilters(from: Int, to: Int) {
        // The range is stored as given. A reversed pair is swapped only for display, by
        // FiltersPresenter.getFilterUI.
        movOrSerFiltersRepository.saveYears(from, to)
        viewState.showError()
    }

    /**
     * Sends hideLoading only; the stored years are not touched.
     */
    fun resetFilters() = viewState.hideLoading()

    init {
        this.movOrSerFiltersRepository = repositoryMovOrSer
    }
}
