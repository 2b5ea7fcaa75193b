/*
 * Lets the user pick any number of countries, either for TV channel filters or for movie/series
 * filters, as set by the "is_channels_filters" argument. onCreateView loads the countries for that
 * mode and wires a multi-select SelectionTracker to the adapter. It then selects the ids that
 * mode's repository has saved. Apply saves the selected ids and sends them to the target. Reset
 * saves and sends an empty list. Both, like back, pop the controller.
 */
package mobi.quasatec.ui.controller.filters

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.selection.DefaultSelectionTracker
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import filters.countries.CountryDetailsLookup
import filters.countries.CountryFilterAdapter
import filters.countries.CountryKeyProvider
import mobi.quasatec.Application
import mobi.quasatec.data.model.Country
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.filters.CountryFilterPresenter
import moxy.presenter.InjectPresenter
import app.mvp2.BaseMvpController

class CountryFilterController : BaseMvpController,
    CountryFilterPresenter.CountryFilterView {

    constructor() : super()

    /**
     * The flag goes into the args bundle that onCreateView reads. The no-arg constructor leaves it
     * absent, which reads as false, the movie/series mode.
     */
    constructor(isChannelsFilters: Boolean) : super(
        Bundle().apply { putBoolean("is_channels_filters", isChannelsFilters) }
    )

    @InjectPresenter
    lateinit var presenter: CountryFilterPresenter

    lateinit var filterList: RecyclerView
    lateinit var applyButton: Button
    lateinit var resetBtn: TextView
    lateinit var backBtn: ImageView
    /**
     * True routes every load and save to the TV repositories, false to the movie/series ones.
     */
    var channelsFilters: Boolean = false

    /**
     * Keys are country ids widened from Int to Long. Select, deselect and isSelected all use
     * it.id.toLong(), so the conversions must stay the same.
     */
    var selectionTracker: DefaultSelectionTracker<Long>? = null
    private var filterAdapter: CountryFilterAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View = inflater.inflate(R.layout.view_controller_country_filter, container, false).apply {
        channelsFilters = args.getBoolean("is_channels_filters", false)
        filterList = findViewById(R.id.filterCountryList)
        applyButton = findViewById(R.id.applyButton)
        backBtn = findViewById(R.id.backBtn)
        resetBtn = findViewById(R.id.resetFiltersTextView)
        // TV mode takes its countries from the current TV channels. The other mode asks its
        // repository for all countries.
        val countries = if (channelsFilters)
            presenter.tvChannelsFiltersRepository.getAllTvCountries(presenter.tvRepository.getCurrentTvChannels())
        else
            presenter.movOrSerFiltersRepository.getAllCountries()
        presenter.viewState.showCountries(countries)

        filterAdapter = CountryFilterAdapter()
        filterList.adapter = filterAdapter
        filterList.layoutManager = LinearLayoutManager(activity)
        filterList.setHasFixedSize(true)

        // createSelectAnything allows any number of rows to be selected, and long storage matches
        // the Long keys from CountryKeyProvider.
        selectionTracker = SelectionTracker.Builder(
                "countrySelection",
                filterList,
                CountryKeyProvider(filterAdapter!!),
                CountryDetailsLookup(filterList),
                StorageStrategy.createLongStorage()
            )
            .withSelectionPredicate(SelectionPredicates.createSelectAnything())
            .build() as DefaultSelectionTracker<Long>

        filterAdapter?.selection = selectionTracker

        applyButton.setOnClickListener {
            // Keeps the shown countries whose id is selected. For example, with countries 3, 7 and
            // 9 and only 7 selected, filters is [7]. With no tracker it is empty.
            val filters = if (filterAdapter?.selection != null)
                filterAdapter?.countries?.filter { filterAdapter?.selection?.isSelected(it.id.toLong())!! }
            else
                listOf()
            // Both the repositories and the target receive only the countries' ids.
            if (channelsFilters)
                // Repositories store the ids as Long, while the target below gets them as an
                // ArrayList of Int.
                presenter.tvChannelsFiltersRepository.saveCountriesIds(filters?.map { it.id.toLong() }!!)
            else
                presenter.movOrSerFiltersRepository.saveCountries(filters?.map { it.id.toLong() }!!)

            targetController?.onActivityResult(
                TARGET_COUNTRIES_FILTER_REQUEST,
                Activity.RESULT_OK,
                Intent().apply {
                    putIntegerArrayListExtra(
                        FILTERS_FEATURES_BUNDLE,
                        ArrayList(filters!!.map { it.id })
                    )
                })

            router?.popCurrentController()
        }

        resetBtn.setOnClickListener {
            if (channelsFilters)
                presenter.tvChannelsFiltersRepository.saveCountriesIds(listOf())
            else
                presenter.movOrSerFiltersRepository.saveCountries(listOf())
            // Deselects every shown country one by one. The reset still reaches the repository and
            // target even if the list is empty.
            for (country in filterAdapter?.countries!!)
                selectionTracker?.deselect(country.id.toLong())
            targetController?.onActivityResult(
                TARGET_COUNTRIES_FILTER_REQUEST,
                Activity.RESULT_OK,
                Intent().apply {
                    putIntegerArrayListExtra(
                        FILTERS_FEATURES_BUNDLE,
                        arrayListOf()
                    )
                })

            router?.popCurrentController()
        }

        backBtn.setOnClickListener {
            router?.popCurrentController()
        }

        // Restores the saved selection, so reopening the picker shows the earlier choice.
        val ids = if (channelsFilters)
            presenter.tvChannelsFiltersRepository.getCountriesIds()
        else
            presenter.movOrSerFiltersRepository.getIdsCountries()
        presenter.viewState.setSelectedCountries(ids)
    }

    /**
     * Widens each saved Int id to the tracker's Long key. An empty list selects nothing.
     */
    override fun setSelectedCountries(ids: List<Int>) {
        for (id in ids)
            selectionTracker?.select(id.toLong())
    }

    /**
     * close and a loading state both close the picker.
     */
    override fun close() {
        router.popCurrentController()
    }

    override fun showLoading() {
        router.popCurrentController()
    }

    override fun clearSelection() {
        selectionTracker?.clearSelection()
    }

    override fun injectDependencies() {
        Application.getComponent().apply {
            // The presenter holds both filter repositories and the TV repository. onCreateView
            // reads all three through it.
            presenter = CountryFilterPresenter(filtersRepository(), tvFiltersRepositoryProvider.get(), tvRepository())
        }
    }

    override fun showCountries(list: List<Country>?) {
        // The adapter keeps a non-null copy in countries for apply and reset to look up, while
        // submitList gets the list as received.
        filterAdapter?.countries = list ?: listOf()
        filterAdapter?.submitList(list)
    }

    companion object {
        /** Request code and extra key of the result (the chosen country ids) sent to the target. */
        const val TARGET_COUNTRIES_FILTER_REQUEST = 4387
        const val FILTERS_FEATURES_BUNDLE = "FILTERS_FEATURES_BUNDLE"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Later filterAdapter?. calls do nothing.
        filterAdapter = null
    }
}
