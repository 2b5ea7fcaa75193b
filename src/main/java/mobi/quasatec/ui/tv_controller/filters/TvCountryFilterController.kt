/*
 * Controller for a country filter screen that shows three checkable lists (selected, limited
 * "popular" and an alphabetic grid) plus a suggestion list driven by the search field.
 * onCreateView binds the views, reads the channels flag from the arguments and wires the buttons.
 * It then sets the presenter's tvMode before asking it for data. Each list gets a
 * CountryFilterAdapter whose toggle callback saves through the presenter and then reloads the
 * other lists, so all of them show the same checked state. Apply saves to the database and closes
 * the screen; reset calls the presenter's deleteAll.
 */
package mobi.quasatec.ui.tv_controller.filters

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import app.tvfilter.listeners.CheckedSuggestReference
import app.tvfilter.listeners.CountrySearchWatcher

import filter.CountryFilterAdapter
import filter.CountryListAdapter

import app.mvp2.BaseMvpController

import mobi.quasatec.Application
import mobi.quasatec.data.model.Country
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvCountryFilterPresenter

import moxy.presenter.InjectPresenter

import java.util.LinkedHashMap

class TvCountryFilterController : BaseMvpController, TvCountryFilterPresenter.CountryFilterView {

    lateinit var searchField: AppCompatEditText
    private lateinit var clearFieldButton: AppCompatImageButton
    private lateinit var suggestList: RecyclerView
    /**
     * Stays null until onCreateView runs, so showChangedCountries skips the adapter update before
     * the view exists.
     */
    private var suggestAdapter: CountryListAdapter? = null
    private lateinit var listsScrollView: NestedScrollView
    private lateinit var selectedListLabel: TextView
    private lateinit var selectedList: RecyclerView
    private lateinit var popularList: RecyclerView
    private lateinit var byAlphabetList: RecyclerView
    private lateinit var toolbar: Toolbar
    private lateinit var applyButton: MaterialButton
    private lateinit var resetButton: MaterialButton

    constructor() : super()

    /**
     * The flag travels in the arguments bundle under "IS_CHANNELS_FILTER" and is read back with
     * the same key in onCreateView.
     */
    constructor(isChannelsFilter: Boolean) : super(Bundle().apply {
        putBoolean("IS_CHANNELS_FILTER", isChannelsFilter)
    })

    /**
     * Moxy sets this through the generated binder, and injectDependencies also assigns it
     * directly.
     */
    @InjectPresenter
    lateinit var presenter: TvCountryFilterPresenter

    override fun showLoading() {
        router.popCurrentController()
    }

    /**
     * An empty map hides both the list and its label.
     */
    override fun showSelectedCountries(countryHM: MutableMap<Country, Boolean>) {
        with(selectedList) {
            if (countryHM.isEmpty()) {
                visibility = View.GONE
                selectedListLabel.visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                selectedListLabel.visibility = View.VISIBLE
                adapter = CountryFilterAdapter(countryHM, ::changeCheckedSelected)
            }
        }
        selectedList.adapter = CountryFilterAdapter(countryHM, ::changeCheckedSelected)
    }

    /**
     * Toggle callback for the selected list: after saving, it reloads only the popular and
     * alphabetic lists so their check marks follow the change.
     */
    private fun changeCheckedSelected(newCountryHM: Map<Country, Boolean>) {
        presenter.saveCountries(newCountryHM)
        presenter.loadLimitedCountries()
        presenter.loadSortedCountries()
    }

    /**
     * Toggling here refreshes the selected and alphabetic lists, leaving this list as the adapter
     * already shows it.
     */
    override fun showLimitedCountries(countryHM: LinkedHashMap<Country, Boolean>) {
        popularList.adapter = CountryFilterAdapter(countryHM) { newCountryHM ->
            presenter.saveCountries(newCountryHM)
            presenter.showSelectedCountries()
            presenter.loadSortedCountries()
        }
    }

    override fun showSortedCountries(countryHM: MutableMap<Country, Boolean>) {
        // toMutableMap hands the adapter a new map rather than the presenter's instance.
        byAlphabetList.adapter = CountryFilterAdapter(countryHM.toMutableMap()) { newCountryHM ->
            presenter.saveCountries(newCountryHM)
            presenter.showSelectedCountries()
            presenter.loadLimitedCountries()
        }
    }

    /**
     * An empty map means there are no suggestions, so the normal lists come back. A non-empty map
     * replaces the suggestion adapter's data and hides the scroll view. The visibility guards only
     * skip setting a value the view already has.
     */
    override fun showChangedCountries(countryHM: MutableMap<Country, Boolean>) {
        Log.d("updateSelectedList", "countryHM size = ${countryHM.size}, entries = $countryHM")
        if (countryHM.isEmpty()) {
            suggestList.visibility = View.GONE
            if (listsScrollView.visibility != View.VISIBLE) listsScrollView.visibility = View.VISIBLE
        } else {
            suggestAdapter?.let {
                Log.d("updateSelectedList", "updateList with newList.size = ${countryHM.keys.size}")
                it.selectedCountries = countryHM
                it.notifyDataSetChanged()
            }
            suggestList.visibility = View.VISIBLE
            if (listsScrollView.visibility != View.GONE) listsScrollView.visibility = View.GONE
        }
    }

    /**
     * Defaults to false until onCreateView copies it from the arguments.
     */
    private var isChannelsFilter: Boolean = false

    override fun injectDependencies() = Application.getComponent().run {
        // Builds the presenter from two repositories and the data manager provider taken from the
        // application component.
        presenter = TvCountryFilterPresenter(movOrSerRepository(), tvChannelsFiltersRepository(), appDataManagerProvider.get())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.view_tv_controller_country_filter, container, false)
        // Each !! throws if the inflated layout lacks that id.
        searchField = rootView.findViewById<AppCompatEditText>(R.id.searchField)!!
        clearFieldButton = rootView.findViewById<AppCompatImageButton>(R.id.clearFieldButton)!!
        suggestList = rootView.findViewById<RecyclerView>(R.id.suggestList)!!
        listsScrollView = rootView.findViewById<NestedScrollView>(R.id.listsScrollView)!!
        selectedListLabel = rootView.findViewById<TextView>(R.id.selectedCountriesLabel)!!
        selectedList = rootView.findViewById<RecyclerView>(R.id.selectedList)!!
        popularList = rootView.findViewById<RecyclerView>(R.id.popularList)!!
        byAlphabetList = rootView.findViewById<RecyclerView>(R.id.byAlphabetList)!!
        applyButton = rootView.findViewById<MaterialButton>(R.id.applyButton)!!
        resetButton = rootView.findViewById<MaterialButton>(R.id.resetButton)!!
        toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)!!

        isChannelsFilter = args.getBoolean("IS_CHANNELS_FILTER")

        clearFieldButton.setOnClickListener {
            searchField.setText("")
        }

        // The adapter gets a CheckedSuggestReference wrapping this controller and is also kept in
        // suggestAdapter for later updates.
        val adapter = CountryListAdapter(CheckedSuggestReference(this))

        suggestList.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
            suggestAdapter = adapter
            it.setHasFixedSize(true)
        }
        selectedList.let {
            it.layoutManager = LinearLayoutManager(activity)
            it.setHasFixedSize(true)
        }
        popularList.let {
            it.layoutManager = LinearLayoutManager(activity)
            it.setHasFixedSize(true)
        }
        byAlphabetList.let {
            // With HORIZONTAL orientation the span count presenter.takeCount is the number of
            // rows, and the grid scrolls sideways.
            it.layoutManager = GridLayoutManager(activity, presenter.takeCount, GridLayoutManager.HORIZONTAL, false)
            it.setHasFixedSize(true)
        }
        toolbar.setNavigationOnClickListener { router.popController(this) }
        applyButton.setOnClickListener {
            presenter.saveToDb()
            router.popController(this)
        }
        resetButton.setOnClickListener { presenter.deleteAll() }

        // tvMode must be set before any load call. In channels mode only the selected list is
        // requested, so the popular and alphabetic lists keep no adapter.
        presenter.apply {
            tvMode = isChannelsFilter
            showSelectedCountries()
            if (!isChannelsFilter) {
                loadLimitedCountries()
                loadSortedCountries()
            }
        }

        searchField.requestFocus()

        // The watcher is attached last, after the lists and presenter are set up, and receives
        // this controller.
        searchField.addTextChangedListener(CountrySearchWatcher(this))
        return rootView
    }
}
