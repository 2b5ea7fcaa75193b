/*
 * Stores the given years in the repository only; unlike defaultYearsSetter, it does not update the
 * view.
 */
package tvfilter

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvYearsPickerFilterPresenter

/**
 * Saves the years range to [TvYearsPickerFilterPresenter.repository]
 *
 */
suspend fun yearsSaver(
    presenter: TvYearsPickerFilterPresenter,
    yearFrom: Int,
    yearTo: Int
) {
    presenter.repository.saveYears(yearFrom, yearTo)
}
