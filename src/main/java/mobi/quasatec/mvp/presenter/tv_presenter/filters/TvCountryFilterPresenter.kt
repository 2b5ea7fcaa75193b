/*
 * Feeds a country filter screen that serves both the channel filter and the movie/series filter.
 * Each country from the data manager is paired with whether its id is currently selected. tvMode
 * chooses which repository supplies and receives the selection, so callers set it before loading
 * or saving. The same data is shown three ways: the first takeCount countries in source order, all
 * countries sorted by name on the IO dispatcher, and only the selected ones. saveCountries merges
 * changes, deleteAll clears the selection, and saveToDb writes the current selection back.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters

import android.os.CountDownTimer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mobi.quasatec.data.model.Country
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.MovOrSerFiltersRepository
import mobi.quasatec.data.repositories.TvChannelsFiltersRepository
import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import tvfilter.countrySearchLauncher

@InjectViewState
class TvCountryFilterPresenter(
    val movOrSerRepository: MovOrSerFiltersRepository,
    val tvChannelsRepository: TvChannelsFiltersRepository,
    private val dataManager: AppDataManager,
) : MvpPresenter<TvCountryFilterPresenter.CountryFilterView>() {

    var tvMode: Boolean = false
    val takeCount: Int = 6
    /**
     * Read from the movie/series repository at construction whatever tvMode is; after that, only
     * saveToDb changes it.
     */
    private var initialCountriesIds: List<Int> = movOrSerRepository.getIdsCountries()
    var countdownTimer: CountDownTimer? = null

    fun loadSortedCountries() {
        // Filled inside the IO coroutine, and handed to the view on the main dispatcher only after
        // sorting and filling are done.
        val sortedResult = LinkedHashMap<Country, Boolean>()

        presenterScope.launch(Dispatchers.IO) {
            getCountriesWithState(null).entries
                .sortedWith(CountryNameComparator())
                .forEach { sortedResult[it.key] = it.value }
            withContext(Dispatchers.Main) {
                viewState.showSortedCountries(sortedResult)
            }
        }
    }

    fun loadLimitedCountries() {
        presenterScope.launch {
            // Example: with takeCount 6, the view gets the first six countries in data-manager
            // order, each flagged as selected or not.
            viewState.showLimitedCountries(getCountriesWithState(takeCount))
        }
    }

    fun showSelectedCountries() {
        presenterScope.launch {
            viewState.showSelectedCountries(getCountriesWithState().filter { it.value }.toMutableMap())
        }
    }

    fun getSelectedCountriesIds(): List<Int> =
        if (tvMode) tvChannelsRepository.getCountriesIds() else movOrSerRepository.getIdsCountries()

    /**
     * With take, the list is cut before mapping, so only the kept countries get flags.
     * getSelectedCountriesIds is called once per country and re-reads the repository of the
     * current mode each time. associateWith keeps list order in a LinkedHashMap, which the cast
     * relies on.
     */
    private fun getCountriesWithState(take: Int? = null): LinkedHashMap<Country, Boolean> =
        if (take != null) {
            dataManager.countries
                .toMutableList()
                .take(take)
                .associateWith { getSelectedCountriesIds().contains(it.id) } as LinkedHashMap<Country, Boolean>
        } else {
            dataManager.countries
                .toMutableList()
                .associateWith { getSelectedCountriesIds().contains(it.id) } as LinkedHashMap<Country, Boolean>
        }

    /**
     * Selections are saved to the repository of the mode in use. Keys become country ids, so if two
     * countries share an id, the later value wins.
     */
    fun saveCountries(changesHM: Map<Country, Boolean>) {
        if (!tvMode) {
            movOrSerRepository.mergeCountries(changesHM.mapKeys { it.key.id })
        } else {
            tvChannelsRepository.mergeCountries(changesHM.mapKeys { it.key.id })
        }
    }

    /** Searches the typed name once typing pauses; an empty query clears the suggestions. */
    fun searchCountry(query: String) {
        presenterScope.launch { countrySearchLauncher(query, this@TvCountryFilterPresenter) }
    }

    /** Reset: no country stays selected in the mode shown, and the lists are shown again. */
    fun deleteAll() {
        // The tv repository takes its ids through saveCountriesIds, the movie/series one through
        // saveCountries.
        if (tvMode) tvChannelsRepository.saveCountriesIds(emptyList()) else movOrSerRepository.saveCountries(emptyList())
        // Runs in its own coroutine after the clear above, so it reads the emptied selection.
        showSelectedCountries()
        // In tvMode only the selected list is refreshed; the limited and sorted lists are reloaded
        // only for the movie/series mode.
        if (!tvMode) {
            loadLimitedCountries()
            loadSortedCountries()
        }
    }

    /**
     * AddToEndSingleStrategy commands keep their last call for replay to a reattached view;
     * showLoading runs once and is not kept.
     */
    interface CountryFilterView : MvpView {

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showSelectedCountries(countries: MutableMap<Country, Boolean>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showLimitedCountries(countries: LinkedHashMap<Country, Boolean>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showChangedCountries(countries: MutableMap<Country, Boolean>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showSortedCountries(countries: MutableMap<Country, Boolean>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showLoading()
    }

    // flac
    /**
     * Apply: the selection shown becomes the saved one for the mode in use (channel countries in
     * tvMode, else the movie/series filter) and the new starting point of the screen.
     */
    fun saveToDb() {
        // Example: selected ids [3, 7] are stored in initialCountriesIds and passed on as [3L, 7L]
        // to the save call of the current mode.
        initialCountriesIds = getSelectedCountriesIds()
        val ids = initialCountriesIds.map { it.toLong() }
        if (tvMode) tvChannelsRepository.saveCountriesIds(ids) else movOrSerRepository.saveCountries(ids)
    }
}
