/*
 * Runs the TV filter screen as a Conductor controller. It inflates the layout, binds the genre,
 * country and year lists, the rating picker and the buttons, and passes user actions to
 * TvFiltersPresenter. The presenter fills each list through the view methods. Each list gets an
 * adapter whose handler writes selections straight into presenter.filtersRepository. onCreateView
 * stores the movie flag from the arguments in the presenter's shared preferences, then calls
 * loadFilterOptions and gives focus to the genre list.
 */
package mobi.quasatec.ui.tv_controller.filters

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp2.BaseMvpController
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.button.MaterialButton
import filter.CountryFilterAdapter
import filter.GenreFilterAdapter
import filter.PeriodFilterAdapter
import mobi.quasatec.Application
import mobi.quasatec.data.model.Country
import mobi.quasatec.data.model.Genre
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.TvFiltersPresenter
import mobi.quasatec.ui.tv_controller.components.SimpleArrowPicker
import moxy.presenter.InjectPresenter
import period.PeriodItem

class TvFiltersController : BaseMvpController, TvFiltersPresenter.TvFiltersView {

    @InjectPresenter
    lateinit var presenter: TvFiltersPresenter

    lateinit var genresRecyclerView: RecyclerView
    lateinit var countriesRecyclerView: RecyclerView
    lateinit var yearsRecyclerView: RecyclerView
    lateinit var ratingPicker: SimpleArrowPicker
    lateinit var showResultsButton: MaterialButton
    lateinit var resetFiltersButton: MaterialButton
    lateinit var toolbar: Toolbar
    lateinit var genreButton: MaterialButton
    lateinit var countriesButton: MaterialButton
    lateinit var yearsButton: MaterialButton
    lateinit var ratingPickerContainer: ConstraintLayout

    /**
     * Puts the flag in the controller's arguments Bundle, where onCreateView reads it back under
     * the same key.
     */
    constructor(isOpenedFromMovie: Boolean) : super(Bundle().apply {
        putBoolean("FILTER_IS_OPENED_FROM_MOVIE_KEY", isOpenedFromMovie)
    })

    /**
     * With this constructor the key is absent, so args.getBoolean returns false and the screen
     * treats itself as not opened from a movie.
     */
    constructor() : super()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.view_tv_controller_filters, container, false)

        // Every lookup uses !!, so a layout missing any of these ids fails with a
        // NullPointerException while the view is being created.
        genresRecyclerView = root.findViewById<RecyclerView>(R.id.genresRecyclerView)!!
        genreButton = root.findViewById<MaterialButton>(R.id.showGenresFilterButton)!!
        countriesRecyclerView = root.findViewById<RecyclerView>(R.id.countriesRecyclerView)!!
        countriesButton = root.findViewById<MaterialButton>(R.id.showCountriesFilterButton)!!
        yearsRecyclerView = root.findViewById<RecyclerView>(R.id.yearsPeriodList)!!
        yearsButton = root.findViewById<MaterialButton>(R.id.showYearsFilterButton)!!
        ratingPicker = root.findViewById<SimpleArrowPicker>(R.id.ratingPicker)!!
        ratingPickerContainer = root.findViewById<ConstraintLayout>(R.id.ratingPickerContainer)!!

        // Show results and reset buttons
        showResultsButton = root.findViewById<MaterialButton>(R.id.showFilterResultsButton)!!
        resetFiltersButton = root.findViewById<MaterialButton>(R.id.resetFiltersButton)!!

        toolbar = root.findViewById<Toolbar>(R.id.toolbar)!!

        // Handle click events to apply and reset filters
        showResultsButton.setOnClickListener {
            // The picker view itself goes to applyFilters instead of a rating value, because no
            // rating change is stored anywhere in this controller.
            presenter.applyFilters(ratingPicker)
        }

        resetFiltersButton.setOnClickListener {
            presenter.resetFilters()
        }

        // The section buttons only move D-pad focus to their list and show or hide nothing.
        genreButton.setOnClickListener {
            requestGenreListFocus()
        }

        countriesButton.setOnClickListener {
            requestCountriesListFocus()
        }

        yearsButton.setOnClickListener {
            requestYearsListFocus()
        }

        ratingPicker.setOnClickListener {
            requestRatingFocus()
        }

        // Filters are cleared before going back, so leaving through the toolbar discards every
        // selection. If activity is null the repository is still cleared, but no back press
        // happens.
        toolbar.setNavigationOnClickListener {
            Log.d("FILTERS_REPOSITORY", "TvFilterPresenter: Clearing repository on close!")
            presenter.filtersRepository.clearAllFilters()
            activity?.onBackPressed()
        }

        // Focus on the increase arrow expands the rating block: weight 1 and zero margins let it
        // take the spare height, the picker gets its border, and the three section buttons are
        // hidden. Losing focus does nothing, so this layout stays until the decrease arrow gains
        // focus.
        ratingPicker.increaseButton.setOnFocusChangeListener { view, hasFocus ->
            if(hasFocus){
                // The cast holds only while the container sits in a LinearLayout; any other parent
                // throws ClassCastException when the arrow is focused.
                val layoutParams = ratingPickerContainer.layoutParams as LinearLayout.LayoutParams

                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                layoutParams.weight = 1.0F

                layoutParams.topMargin = 0
                layoutParams.bottomMargin = 0

                ratingPicker.setPickerBorder(true)

                // Setting the edited params back makes the container lay out again with the new
                // height, weight and margins.
                ratingPickerContainer.setLayoutParams(layoutParams)
                genreButton.visibility = View.GONE
                countriesButton.visibility = View.GONE
                yearsButton.visibility = View.GONE
            }
        }

        // Focus on the decrease arrow undoes the expansion: weight 0, 30-pixel top and bottom
        // margins, no border, and the section buttons visible again.
        ratingPicker.decreaseButton.setOnFocusChangeListener { view, hasFocus ->
            if(hasFocus){
                val layoutParams = ratingPickerContainer.layoutParams as LinearLayout.LayoutParams

                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                layoutParams.weight = 0.0F
                layoutParams.topMargin = 30
                layoutParams.bottomMargin = 30

                ratingPicker.setPickerBorder(false)

                ratingPickerContainer.setLayoutParams(layoutParams)
                genreButton.visibility = View.VISIBLE
                countriesButton.visibility = View.VISIBLE
                yearsButton.visibility = View.VISIBLE
            }
        }

        val isOpenedFromMovie = args.getBoolean("FILTER_IS_OPENED_FROM_MOVIE_KEY")
        Log.d("FILTERS_REPOSITORY", "setFilterType in TvFilterPresenter: Setting filter type isOpenedFromMovie=$isOpenedFromMovie")
        // apply updates the in-memory preferences at once and writes to disk later, so the new
        // flag is already readable when loadFilterOptions runs below.
        presenter.sharedPreferences.edit().putBoolean("FLAG_IS_MOVIE_OR_NOT", isOpenedFromMovie).apply()

        presenter.loadFilterOptions()
        // The genre list takes focus first, so the D-pad starts there.
        genresRecyclerView.requestFocus()
        return root
    }

    private fun requestGenreListFocus(){
        genresRecyclerView.requestFocus()
    }

    private fun requestCountriesListFocus(){
        countriesRecyclerView.requestFocus()
    }

    private fun requestYearsListFocus(){
        yearsRecyclerView.requestFocus()
    }

    private fun requestRatingFocus(){
        ratingPicker.requestFocus()
    }

    // region MvpView
    override fun injectDependencies() {
        // The presenter is built by hand from the application component. get() on the two
        // providers fetches their instances at this point.
        val appComponent = Application.getComponent()
        presenter = TvFiltersPresenter(
            context = appComponent.context,
            filtersRepository = appComponent.filtersRepository(),
            sharedPreferences = appComponent.seriesOrMoviesFlagPrefs.get(),
            appDataManager = appComponent.appDataManagerProvider.get()
        )
    }

    override fun setGenres(genresList: List<Genre>, checkedItemIds: List<String>) {
        // Each call replaces the adapter and layout manager. checkedItemIds is copied with
        // toMutableList, so changes the adapter makes never reach the caller's list.
        val genreAdapter = GenreFilterAdapter(
            checkedList = checkedItemIds.toMutableList(),
            genreList = genresList,
            listener = GenreCheckedHandler(this)
        )
        genresRecyclerView.adapter = genreAdapter
        genresRecyclerView.layoutManager = LinearLayoutManager(activity)
        genresRecyclerView.setHasFixedSize(true)
    }

    override fun setPeriods(periods: List<PeriodItem>, activePeriodId: String) {
        val periodFilterAdapter = PeriodFilterAdapter(
            periodsList = periods,
            checkedId = activePeriodId,
            listener = YearsPeriodCheckedHandler(this)
        )
        yearsRecyclerView.adapter = periodFilterAdapter
        yearsRecyclerView.layoutManager = LinearLayoutManager(activity)
        yearsRecyclerView.setHasFixedSize(true)
    }

    override fun setCountries(countriesList: List<Country>, checkedCountryIds: List<Int>) {
        // Marks each country by whether its id is in checkedCountryIds. For example, ids 1, 2 and
        // 3 with checked [2] give {1=false, 2=true, 3=false}. HashMap keeps no list order, and
        // equal countries collapse into one entry.
        val countriesMap: MutableMap<Country, Boolean> = HashMap<Country, Boolean>().apply {
            countriesList.forEach {
                put(it, checkedCountryIds.contains(it.id))
            }
        }

        val countriesAdapter = CountryFilterAdapter(
            countriesMap,
            listener = CountryCheckedHandler(this)
        )

        countriesRecyclerView.adapter = countriesAdapter
        countriesRecyclerView.layoutManager = LinearLayoutManager(activity)
        countriesRecyclerView.setHasFixedSize(true)
    }

    override fun setRatingFrom(ratingFrom: Int) {
        // Sets the picker's starting value to the rating supplied by the presenter.
        ratingPicker.initialize(ratingFrom)
    }

    override fun showFilterApplied() {
        val nextController = TvGenreFilterController(isChannelFilter = false)
        router.pushController(RouterTransaction.with(nextController))
    }

    override fun showFilterReset() {
        val nextController = TvCountryFilterController(isChannelsFilter = false)
        router.pushController(RouterTransaction.with(nextController))
    }

    override fun showFilterError() {
        val nextController = TvYearsFilterController()
        router.pushController(RouterTransaction.with(nextController))
    }

    override fun showFilterCleared() {
        // Closes this screen, then reports RESULT_OK with request code 967_206 and no data to the
        // target controller. Both calls are skipped quietly when router or targetController is
        // null.
        router?.popCurrentController()
        targetController?.onActivityResult(967_206, Activity.RESULT_OK, null)
    }
    // endregion
}
