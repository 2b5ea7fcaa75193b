/*
 * Looks up the chosen period by id in PeriodItem.periods and saves its year range to the filters
 * repository.
 */
package mobi.quasatec.ui.tv_controller.filters

import period.PeriodItem

class YearsPeriodCheckedHandler(
    private val controller: TvFiltersController
) : (String) -> Unit {

    override fun invoke(idYearPeriod: String) {
        val p = controller.presenter
        val items = PeriodItem.periods
        // An id with no match leaves the saved years unchanged.
        val period = items.firstOrNull { it.id == idYearPeriod }

        period?.also {
            p.filtersRepository.saveYears(from = it.yearFrom, to = it.yearTo)
        }
    }
}
