/*
 * Runs a country picker screen with three lists: popular, alphabetical and search results, each
 * backed by its own CountryFilterAdapter and LinearLayoutManager. onCreateView wires the views,
 * the search text watcher and the click handlers, which forward to the presenter. The presenter
 * answers through the view callbacks below. Some fill an adapter with countries, some mark
 * selected countries in one adapter, and others toggle the visibility of the scroll view, the
 * search list or the nothing-found text. hideProgress clears the selection in all three adapters.
 */
package mobi.quasatec.ui.controller.filters.new_country

import app.country.filter.CountryFilterAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp2.BaseMvpController
import ui.countryfilter.CountryDeselectedForAlphabetAndRegionLambda
import ui.countryfilter.CountryDeselectedForAlphabetAndSearchLambda
import ui.countryfilter.CountryDeselectedForRegionAndSearchLambda
import ui.countryfilter.CountrySearchTextWatcher
import ui.countryfilter.CountrySelectedForAlphabetAndRegionLambda
import ui.countryfilter.CountrySelectedForAlphabetAndSearchLambda
import ui.countryfilter.CountrySelectedForRegionAndSearchLambda
import mobi.quasatec.Application
import mobi.quasatec.data.model.Country
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.filters.new_country.CountryFilterPresenter
import mobi.quasatec.mvp.presenter.filters.new_country.CountryFilterPresenter.CountryFilterView
import moxy.presenter.InjectPresenter

class CountryFilterController : BaseMvpController(), CountryFilterView {

    lateinit var searchRv: RecyclerView
    lateinit var alphabetRv: RecyclerView
    lateinit var backIv: ImageView
    lateinit var popularRv: RecyclerView
    lateinit var clearTv: TextView
    lateinit var searchFieldEt: EditText
    lateinit var clearTextFieldIv: ImageView
    lateinit var applyBtn: AppCompatButton
    lateinit var scrollView: NestedScrollView
    lateinit var nothingFoundTv: TextView


    @InjectPresenter
    lateinit var presenter: CountryFilterPresenter

    /**
     * These adapters are nullable and are created in onCreateView; the callbacks use safe calls,
     * so a callback that arrives before creation does nothing.
     */
    var popularAdapter: CountryFilterAdapter? = null
    var alphabetAdapter: CountryFilterAdapter? = null
    var searchAdapter: CountryFilterAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_controller_new_country_filter, container, false)

        searchRv = view.findViewById(R.id.search_rv)
        popularRv = view.findViewById(R.id.popular_countries_rv)
        alphabetRv = view.findViewById(R.id.alphabet_rv)
        searchFieldEt = view.findViewById(R.id.search_et)
        scrollView = view.findViewById(R.id.scroll_view)
        backIv = view.findViewById(R.id.backBtn)
        clearTv = view.findViewById(R.id.resetFiltersTextView)
        nothingFoundTv = view.findViewById(R.id.nothing_found_title_tv)
        applyBtn = view.findViewById(R.id.applyButton)
        clearTextFieldIv = view.findViewById(R.id.clear_iv)

        clearTextFieldIv.setOnClickListener {
            // Clearing the text also notifies the CountrySearchTextWatcher registered below, so it
            // sees the empty field before the two presenter calls run.
            searchFieldEt.text?.clear()
            presenter.removeSearchStep()
            presenter.changeCountrySearch(true)
        }

        backIv.setOnClickListener {
            router?.popCurrentController()
        }

        clearTv.setOnClickListener {
            // Redraws the search list with its current data before the presenter's
            // clearNeededCountries and reloadCountries run.
            searchAdapter?.notifyDataSetChanged()
            presenter.clearNeededCountries()
            presenter.reloadCountries()
        }

        applyBtn.setOnClickListener {
            // dismiss here is this controller's own callback, which only hides the nothing-found
            // text; the screen stays open.
            presenter.applyFilters(); dismiss()
        }

        searchFieldEt.addTextChangedListener(CountrySearchTextWatcher(this))
        // Each adapter takes a selected and a deselected lambda built from this controller, and
        // the lambda names list the two other lists; for example, the popular adapter gets the
        // AlphabetAndSearch pair.
        popularAdapter = CountryFilterAdapter(
            CountrySelectedForAlphabetAndSearchLambda(this), CountryDeselectedForAlphabetAndSearchLambda(
                this
            )
        )
        alphabetAdapter = CountryFilterAdapter(
            CountrySelectedForRegionAndSearchLambda(this), CountryDeselectedForRegionAndSearchLambda(
                this
            )
        )
        searchAdapter = CountryFilterAdapter(
            CountrySelectedForAlphabetAndRegionLambda(this), CountryDeselectedForAlphabetAndRegionLambda(
                this
            )
        )

        popularRv.adapter = popularAdapter
        // Every list gets a new LinearLayoutManager because one manager instance cannot be
        // attached to two RecyclerViews.
        popularRv.layoutManager = LinearLayoutManager(view.context)
        popularRv.setHasFixedSize(true)

        alphabetRv.adapter = alphabetAdapter
        alphabetRv.layoutManager = LinearLayoutManager(view.context)
        alphabetRv.setHasFixedSize(true)

        searchRv.adapter = searchAdapter
        searchRv.layoutManager = LinearLayoutManager(view.context)
        searchRv.setHasFixedSize(true)
        return view
    }

    /**
     * Pops this screen off the router, unlike dismiss, which only changes visibility.
     */
    override fun close() {
        router.popCurrentController()
    }

    override fun injectDependencies() {
        val appComponent = Application.getComponent()
        // The binder's providePresenter returns this field, so Moxy is handed this instance.
        presenter = CountryFilterPresenter(appComponent.provideRepository())
    }

    override fun showAllCountriesSorted(sortedCountries: List<Country>) {
        alphabetAdapter?.setCountries(sortedCountries)
    }

    /**
     * Selection callbacks map to adapters as follows: showSelectedCountries to popular,
     * showSelectedSummary to search, and showSelectedChips to alphabet.
     */
    override fun showSelectedCountries(neededCountries: List<Country>) {
        popularAdapter?.selectCountries(neededCountries)
    }

    override fun showSelectedSummary(neededCountries: List<Country>) {
        searchAdapter?.selectCountries(neededCountries)
    }

    override fun hideCountryLists() {
        // Paired with showCountryLists, which makes the scroll view visible again.
        scrollView.visibility = View.GONE
    }

    override fun showProgress() {
        // showProgress and resetFilters toggle the search list: VISIBLE here and GONE there.
        searchRv.visibility = View.VISIBLE
    }

    override fun showPopularCountries(popularCountries: List<Country>) {
        popularAdapter?.setCountries(popularCountries)
    }

    override fun hideProgress() {
        // Clears the selection in all three adapters; a null adapter is skipped.
        searchAdapter?.clearSelection()
        popularAdapter?.clearSelection()
        alphabetAdapter?.clearSelection()
    }

    override fun showCountryLists() {
        scrollView.visibility = View.VISIBLE
    }

    override fun showAllCountries(countries: List<Country>) {
        searchAdapter?.setCountries(countries)
    }

    override fun resetFilters() {
        searchRv.visibility = View.GONE
    }

    override fun applyFilters() {
        // Paired with dismiss, which hides this text again.
        nothingFoundTv.visibility = View.VISIBLE
    }

    override fun showSelectedChips(neededCountries: List<Country>) {
        alphabetAdapter?.selectCountries(neededCountries)
    }

    override fun dismiss() {
        nothingFoundTv.visibility = View.GONE
    }
}
