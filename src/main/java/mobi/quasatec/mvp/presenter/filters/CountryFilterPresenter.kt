/*
 * Defines the commands that a country-filter view accepts, and holds the movie-or-series filter,
 * channel filter and channel repositories for this presenter. The class declares no methods, so
 * its only behaviour is the strategy chosen for each view command below. Every command names its
 * own strategy, so the interface-level SkipStrategy applies to none of them.
 */
package mobi.quasatec.mvp.presenter.filters

import mobi.quasatec.data.model.Country
import mobi.quasatec.data.repositories.MovOrSerFiltersRepository
import mobi.quasatec.data.repositories.TvChannelsFiltersRepository
import mobi.quasatec.data.repositories.TvRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

class CountryFilterPresenter(
    movOrSerFiltersRepo: MovOrSerFiltersRepository,
    tvFiltersRepository: TvChannelsFiltersRepository,
    tvRepository: TvRepository
) : MvpPresenter<CountryFilterPresenter.CountryFilterView>() {
    val movOrSerFiltersRepository: MovOrSerFiltersRepository
    val tvChannelsFiltersRepository: TvChannelsFiltersRepository
    val tvRepository: TvRepository

    @StateStrategyType(SkipStrategy::class)
    interface CountryFilterView : MvpView {
        /**
         * SingleStateStrategy clears the queued commands and keeps only this one. After
         * recreation, a view therefore replays only the last of showLoading, close, showCountries
         * or clearSelection.
         */
        @StateStrategyType(SingleStateStrategy::class)
        fun showLoading()

        /**
         * Runs once and is then dropped, so a recreated view does not get the selection again. If
         * no view is attached, the command waits until one is.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun setSelectedCountries(selectedCountriesIds: List<Int>)

        @StateStrategyType(SingleStateStrategy::class)
        fun close()

        @StateStrategyType(SingleStateStrategy::class)
        fun showCountries(countries: List<Country>?)

        @StateStrategyType(SingleStateStrategy::class)
        fun clearSelection()
    }

    /**
     * The properties are declared without initializers, so each must be assigned here.
     */
    init {
        this.movOrSerFiltersRepository = movOrSerFiltersRepo
        this.tvChannelsFiltersRepository = tvFiltersRepository
        this.tvRepository = tvRepository
    }
}
