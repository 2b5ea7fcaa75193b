package app.tvfilter.listeners

import mobi.quasatec.data.model.Country

import mobi.quasatec.ui.tv_controller.filters.TvCountryFilterController

/**
 * The country search list's callback on TvCountryFilterController: a checked suggestion is saved
 * and the three lists are shown again.
 */
class CheckedSuggestReference(private val tvFilterController: TvCountryFilterController) :
    (Map<Country, Boolean>) -> Unit {

    override fun invoke(checkedSuggest: Map<Country, Boolean>): Unit {
        val controller = tvFilterController
        // Order kept: the checked countries are saved before anything is shown or reloaded.
        controller.presenter.saveCountries(checkedSuggest)
        controller.presenter.showSelectedCountries()
        controller.presenter.loadLimitedCountries()
        controller.presenter.loadSortedCountries()
    }
}
