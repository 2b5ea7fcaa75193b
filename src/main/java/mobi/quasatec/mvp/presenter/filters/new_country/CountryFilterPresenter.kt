package mobi.quasatec.mvp.presenter.filters.new_country

import mobi.quasatec.data.model.Country
import mobi.quasatec.data.repositories.MovOrSerFiltersRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution
import comparators.CountryComparator

class CountryFilterPresenter(
    private val movOrSerFiltersRepository: MovOrSerFiltersRepository
) :
    MvpPresenter<CountryFilterPresenter.CountryFilterView>() {

    /**
     * Both lists are read once, when the presenter is built, so later repository changes do not
     * reach this screen.
     */
    private val savedCountries = movOrSerFiltersRepository.getSavedCountries()
    private val allCountries = movOrSerFiltersRepository.getAllCountries()

    @OneExecution
    interface CountryFilterView : MvpView {

        fun showProgress()

        fun hideProgress()

        fun showCountryLists()

        fun resetFilters()

        fun applyFilters()

        fun showPopularCountries(countries: List<Country>)

        fun showSelectedCountries(countries: List<Country>)

        fun showAllCountriesSorted(countries: List<Country>)

        fun showSelectedChips(countries: List<Country>)

        fun showAllCountries(countries: List<Country>)

        fun close()

        fun showSelectedSummary(countries: List<Country>)

        fun hideCountryLists()

        fun dismiss()
    }

    /** The whole list, which the search field filters. */
    val countries: List<Country> get() = allCountries

    /** The countries chosen on this screen; saved only by applyFilters. */
    val neededCountries = LinkedHashSet(savedCountries)

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        reloadCountries()
    }

    fun reloadCountries() {
        val chosen = neededCountries.toList()
        // The popular section is the first six countries in repository order. With fewer than six,
        // the whole list is shown.
        val popularCountries = if (allCountries.size >= 6) {
            allCountries.take(6)
        } else {
            allCountries
        }

        viewState.showPopularCountries(popularCountries)
        viewState.showSelectedCountries(chosen)
        // sortedWith returns a new list, so allCountries keeps repository order for the popular
        // and full lists.
        viewState.showAllCountriesSorted(allCountries.sortedWith(CountryComparator()))
        viewState.showSelectedChips(chosen)
        viewState.showAllCountries(allCountries)
        viewState.showSelectedSummary(chosen)
    }

    fun applyFilters() {
        movOrSerFiltersRepository.saveCountries(neededCountries.map { it.id.toLong() })
        viewState.close()
    }

    /** Leaves the search: the search list and its "nothing found" give way to the lists. */
    fun removeSearchStep() {
        viewState.resetFilters()
        viewState.dismiss()
        viewState.showCountryLists()
    }

    /** An emptied search field lists every country again in the search list. */
    fun changeCountrySearch(isEmpty: Boolean) {
        if (isEmpty) viewState.showAllCountries(allCountries)
    }

    fun clearNeededCountries() {
        neededCountries.clear()
        viewState.hideProgress()
    }

    /** Saves the given countries as the chosen ones, replacing what was stored. */
    fun saveSelectedCountries(countries: List<Country>) {
        movOrSerFiltersRepository.saveCountries(countries.map { it.id.toLong() })
    }
}
