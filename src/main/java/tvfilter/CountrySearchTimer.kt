/*
 * Runs a country search 300 ms after the timer starts, pairs each result with whether its id is
 * among the presenter's selected ids, and hands the map to the view. countrySearchLauncher cancels
 * a pending timer before starting a new one, so only a query left unchanged for the whole window
 * gets searched.
 */
package tvfilter

import android.os.CountDownTimer
import android.util.Log
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.Country
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvCountryFilterPresenter
import moxy.presenterScope

/**
 * Debounces the country search: once the timer finishes, searches countries
 * matching [query], marks the selected ones and shows them.
 *
 * @param query country search query
 */
class CountrySearchTimer(
    private val presenter: TvCountryFilterPresenter,
    private val query: String
) : CountDownTimer(300, 100) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        try {
            val countries = presenter.movOrSerRepository.searchCountries(query)
            // LinkedHashMap keeps the repository's result order when the view shows the countries.
            val localCountries: MutableMap<Country, Boolean> = LinkedHashMap()
            for (country in countries) {
                localCountries[country] =
                    presenter.getSelectedCountriesIds().contains(country.id)
            }
            if (localCountries.isNotEmpty()) {
                presenter.presenterScope.launch {
                    presenter.viewState.showChangedCountries(localCountries)
                }
            }
        } catch (e: Exception) {
            Log.d("updateSelectedList", "exception: $e")
        }
    }
}
