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

        fun finishScreen()

        fun resetFilters()

        fun applyFilters()

        fun showPopularCountries(countries: List<Country>)

        fun showSelectedCountries(countries: List<Country>)

        fun showAllCountriesSorted(countries: List<Country>)

        fun showSelectedChips(countries: List<Country>)

        fun showAllCountries(countries: List<Country>)

        fun showEmptyState()

        fun showSelectedSummary(countries: List<Country>)

        fun clearSelection()

        fun dismiss()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The popular section is the first six countries in repository order. With fewer than six,
        // the whole list is shown.
        val popularCountries = if (allCountries.size >= 6) {
            allCountries.take(6)
        } else {
            allCountries
        }

        viewState.showPopularCountries(popularCountries)
        viewState.showSelectedCountries(savedCountries)
        // sortedWith returns a new list, so allCountries keeps repository order for the popular
        // and full lists.
        viewState.showAllCountriesSorted(allCountries.sortedWith(CountryComparator()))
        viewState.showSelectedChips(savedCountries)
        viewState.showAllCountries(allCountries)
        viewState.showSelectedSummary(savedCountries)
    }
}
