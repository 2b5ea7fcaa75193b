package tvfilter

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvYearsPickerFilterPresenter

/**
 * Loads the years range from [TvYearsPickerFilterPresenter.repository]
 *
 */
suspend fun yearsRangeLoader(
    presenter: TvYearsPickerFilterPresenter
) {
    val yearFrom = presenter.repository.getYearFrom()
    val yearTo = presenter.repository.getYearTo()
    // Stored years are shown as they are, and nothing is written back.
    presenter.viewState.showYears(yearFrom, yearTo)
}
