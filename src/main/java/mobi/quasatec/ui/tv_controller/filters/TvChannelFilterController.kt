/*
 * Shows a screen for filtering TV channels by genre and country, where the user can apply or reset
 * the selection. The channel list arrives through the arguments bundle and is handed to the
 * presenter in onCreateView, which then asks it to load filters. The presenter answers through
 * showGenres and showCountries, and each call builds a new adapter for its list. Checkbox changes
 * go straight to the presenter's repository. The genre and country buttons push separate
 * controllers onto the same router, and applying pops this controller and reports RESULT_OK to the
 * target controller.
 */
package mobi.quasatec.ui.tv_controller.filters

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.bluelinelabs.conductor.RouterTransaction
import filter.CountryFilterAdapter
import filter.GenreFilterAdapter
import app.mvp2.BaseMvpController
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import mobi.quasatec.Application
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.Country
import mobi.quasatec.data.model.Genre
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvChannelFilterPresenter

class TvChannelFilterController : BaseMvpController, TvChannelFilterPresenter.ChannelFilterView {

    lateinit var mGenresRecyclerView: RecyclerView
    lateinit var mGenreButton: MaterialButton
    lateinit var mCountriesRecyclerView: RecyclerView
    lateinit var mCountriesButton: MaterialButton
    lateinit var mShowResultsButton: MaterialButton
    lateinit var mResetFiltersButton: MaterialButton
    lateinit var toolbar: Toolbar
    @InjectPresenter
    lateinit var presenter: TvChannelFilterPresenter

    constructor() : super()

    /**
     * The channels are stored as a serialized array under CHANNEL_LIST_KEY in the args.
     * onCreateView reads this key, so a controller made with the no-argument constructor needs
     * args that already hold it.
     */
    constructor(channelList: List<Channel>) : super(Bundle().apply {
        putSerializable("CHANNEL_LIST_KEY", channelList.toTypedArray())
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_tv_controller_channel_filters, container, false)

        mGenresRecyclerView = view.findViewById<RecyclerView>(R.id.genresRecyclerView)!!
        mGenreButton = view.findViewById<MaterialButton>(R.id.showGenresFilterButton)!!

        mCountriesRecyclerView = view.findViewById<RecyclerView>(R.id.countriesRecyclerView)!!
        mCountriesButton = view.findViewById<MaterialButton>(R.id.showCountriesFilterButton)!!

        mShowResultsButton = view.findViewById<MaterialButton>(R.id.showFilterResultsButton)!!
        mResetFiltersButton = view.findViewById<MaterialButton>(R.id.resetFiltersButton)!!

        toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!

        // initClicks reads the lateinit view fields, so it must run only after all the
        // findViewById assignments above.
        initClicks()

        @Suppress("UNCHECKED_CAST")
        val channelList = (args.getSerializable("CHANNEL_LIST_KEY") as Array<Channel>).toList()

        presenter.channels = channelList
        presenter.loadFilters()

        mGenresRecyclerView.requestFocus()

        return view
    }

    private fun initClicks() {

        mShowResultsButton.setOnClickListener { showCompleted() }
        // Calling loadFilters again after clearFilters lets the presenter send fresh data, so both
        // lists are rebuilt from the cleared state.
        mResetFiltersButton.setOnClickListener {
            presenter.clearFilters()
            presenter.loadFilters()
        }
        mGenreButton.setOnClickListener { switchToGenreFilters() }
        mCountriesButton.setOnClickListener { switchToCountriesFilter() }
        toolbar.setNavigationOnClickListener { router.popCurrentController() }
    }

    /**
     * This controller is popped first, and then the target is told the filters were applied:
     * RESULT_OK with no data. The request code has to match the one the target checks for.
     */
    override fun showCompleted() {
        router?.popCurrentController()
        // Notify the target controller that the filters were applied
        targetController?.onActivityResult(39345846, Activity.RESULT_OK, null)
    }

    override fun showCountries(countryMap: Map<Country, Boolean>) {
        // The adapter gets a mutable copy, so toggling inside it never changes the caller's map.
        // Changes reach storage only through changeCountryChecked.
        val countriesAdapter = CountryFilterAdapter(countryMap.toMutableMap(), ::changeCountryChecked)
        mCountriesRecyclerView.adapter = countriesAdapter
        mCountriesRecyclerView.layoutManager = LinearLayoutManager(activity)
        mCountriesRecyclerView.setHasFixedSize(true)
    }

    /**
     * The checked ids are copied into a mutable list that the adapter owns. Each call replaces the
     * adapter and the layout manager.
     */
    override fun showGenres(list: List<Genre>, checkedList: List<String>) {
        val genresAdapter = GenreFilterAdapter(checkedList.toMutableList(),
            list,
            ::changeGenreChecked)
        mGenresRecyclerView.adapter = genresAdapter
        mGenresRecyclerView.layoutManager = LinearLayoutManager(activity)
        mGenresRecyclerView.setHasFixedSize(true)
    }

    /**
     * Country keys are turned into their ids before merging, so {countryA → true} becomes
     * {countryA.id → true}.
     */
    private fun changeCountryChecked(countryIdMap: Map<Country, Boolean>) {
        presenter.repository.mergeCountries(countryIdMap.map { it.key.id to it.value }
                .toMap())
    }

    /**
     * Only the list is used here and setting is not read. Turning the list into a set collapses
     * duplicate ids.
     */
    private fun changeGenreChecked(genres: List<String>, setting: Boolean) {
        presenter.repository.saveGenresIds(genres.toSet())
    }

    // The view state's "openGenreFilter" and "openCountryFilter" commands arrive as showError and
    // showLoading.
    override fun showError() = switchToGenreFilters()

    override fun showLoading() = switchToCountriesFilter()

    /**
     * The new controller is pushed on top of this one, so this controller stays on the back stack
     * and is shown again when the user goes back.
     */
    fun switchToGenreFilters() {
        val moviesPublicGenreFragment: TvGenreFilterController = TvGenreFilterController(true)
        router.pushController(RouterTransaction.with(moviesPublicGenreFragment))
    }

    fun switchToCountriesFilter() {
        val moviesCountryFilterController = TvCountryFilterController(true)
        router.pushController(RouterTransaction.with(moviesCountryFilterController))
    }

    /**
     * This returns the instance that injectDependencies assigned. If injectDependencies has not
     * run yet, reading the lateinit field throws.
     */
    @ProvidePresenter
    fun providePresenter():TvChannelFilterPresenter {
        return presenter
    }

    /**
     * The repository given to the presenter here is the one the checkbox callbacks write through
     * via presenter.repository.
     */
    override fun injectDependencies() {
        val injectionImpl = Application.getComponent()
        presenter = TvChannelFilterPresenter(injectionImpl.tvChannelsFiltersRepository())
    }

}
