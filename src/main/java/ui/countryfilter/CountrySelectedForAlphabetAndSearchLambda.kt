/*
 * Selects a country: adds it to the presenter's neededCountries and marks it in the alphabet and
 * search adapters, skipping either adapter that is null.
 */
package ui.countryfilter

import mobi.quasatec.data.model.Country
import mobi.quasatec.ui.controller.filters.new_country.CountryFilterController

internal class CountrySelectedForAlphabetAndSearchLambda(
    private val Domain: CountryFilterController
): (Country) -> Unit {

    override fun invoke(country: Country) {
        Domain.presenter.neededCountries.add(country)
        Domain.alphabetAdapter?.selectCountry(country)
        Domain.searchAdapter?.selectCountry(country)
    }
}
