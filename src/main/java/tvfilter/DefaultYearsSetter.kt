/*
 * Saves the fixed 1900 to 2022 range to the repository first, then shows that same range in the
 * view.
 */
package tvfilter

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvYearsPickerFilterPresenter

/**
 * Sets default years values[TvYearsPickerFilterPresenter.repository]
 *
 */
suspend fun defaultYearsSetter(
    presenter: TvYearsPickerFilterPresenter
) {
    val yearFrom = 1900
    val yearTo = 2022
    presenter.repository.saveYears(yearFrom, yearTo)
    presenter.viewState.setYearRange(yearFrom, yearTo)
}
