package tvfilter

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvYearsPickerFilterPresenter

/**
 * Ends the years picker after its range was saved: the view's command is "closeFilter".
 *
 */
suspend fun yearsResetter(
    presenter: TvYearsPickerFilterPresenter
) {
    // Only the view is closed; repository years stay as saved.
    presenter.viewState.close()
}
