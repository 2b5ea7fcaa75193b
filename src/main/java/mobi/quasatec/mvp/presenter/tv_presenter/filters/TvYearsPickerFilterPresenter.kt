/*
 * Pairs a presenter that holds the filters repository with a view that can be given a year range
 * or told to close; the presenter sends no commands itself.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters

import mobi.quasatec.data.repositories.MovOrSerFiltersRepository

import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

class TvYearsPickerFilterPresenter(val repository: MovOrSerFiltersRepository) :
    MvpPresenter<TvYearsPickerFilterPresenter.TvYearsPickerFilterView>() {

    @StateStrategyType(SkipStrategy::class)
    interface TvYearsPickerFilterView : MvpView {

        /**
         * SingleStateStrategy overrides the interface's SkipStrategy and clears the saved queue
         * first, so a reattached view replays only the latest command.
         */
        @StateStrategyType(SingleStateStrategy::class)
        fun setYearRange(from: Int, to: Int)

        @StateStrategyType(SingleStateStrategy::class)
        fun close()
    }

}
