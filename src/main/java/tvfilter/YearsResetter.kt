package tvfilter

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvYearsPickerFilterPresenter

/**
 * Tells the view to reset its years values.
 *
 */
suspend fun yearsResetter(
    presenter: TvYearsPickerFilterPresenter
) {
    // Only the view is reset, to 1900-2022; repository years stay as saved.
    presenter.viewState.setYearRange(1900, 2022)
}
