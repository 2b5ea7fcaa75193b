/*
 * Converts the adapter's country-to-checked map to one keyed by country id and merges it into the
 * presenter's filters repository.
 */
package mobi.quasatec.ui.tv_controller.filters

import mobi.quasatec.data.model.Country

class CountryCheckedHandler(
    private val controller: TvFiltersController
) : (Map<Country, Boolean>) -> Unit {

    override fun invoke(checkedCountries: Map<Country, Boolean>) {
        // mapKeys keeps the last entry when two countries share an id.
        val newSelectedCountries = checkedCountries.mapKeys { it.key.id }

        controller.presenter.filtersRepository.mergeCountries(newSelectedCountries)
    }
}
