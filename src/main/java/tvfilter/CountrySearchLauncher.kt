package tvfilter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvCountryFilterPresenter

/**
 * Restarts the search timer for a non-empty [query]; an empty query clears
 * the shown countries.
 *
 * @param query country search query
 */
suspend fun countrySearchLauncher(query: String, presenter: TvCountryFilterPresenter) {
    if (query.length > 0) {
        val timer = presenter.countdownTimer
        if (timer != null) {
            // Cancelling the previous timer stops its onFinish from showing results for a stale
            // query.
            timer.cancel()
            presenter.countdownTimer = CountrySearchTimer(presenter, query)
            presenter.countdownTimer?.start()
        } else {
            presenter.countdownTimer = CountrySearchTimer(presenter, query)
            presenter.countdownTimer?.start()
        }
    } else {
        // An empty query clears the list at once, without a timer, on the main thread.
        withContext(Dispatchers.Main) {
            presenter.viewState.showChangedCountries(hashMapOf())
        }
    }
}
