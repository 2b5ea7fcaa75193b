/*
 * Deselects a country: removes it from the presenter's neededCountries and clears it in the
 * popular and search adapters, skipping either adapter that is null.
 */
package ui.countryfilter

import mobi.quasatec.data.model.Country
import mobi.quasatec.ui.controller.filters.new_country.CountryFilterController

internal class CountryDeselectedForRegionAndSearchLambda(
    private val Domain: CountryFilterController
):
    (Country) -> Unit {
    override fun invoke(country: Country) {
        Domain.presenter.neededCountries.remove(country)
        Domain.popularAdapter?.deselectCountry(country)
        Domain.searchAdapter?.deselectCountry(country)
    }

}
