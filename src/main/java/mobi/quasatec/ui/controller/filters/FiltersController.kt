/*
 * Runs the filter screen. onCreateView binds the layout's views, sends the button clicks and
 * slider releases to FiltersPresenter, and then asks the presenter to render the current FilterUI
 * and the active-filter count. The presenter answers through the FiltersView callbacks. These fill
 * the genre, country, year and rating fields, toggle the count badge and reset button, push the
 * country, genre or years sub-screens, or pop this screen. The filtersActive flag set by
 * showFilterCount is reused by showFiltersReset. In openSearch the screen pops itself and passes
 * the SearchFilter, request code and state id to its target controller through onActivityResult.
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
import androidx.constraintlayout.widget.ConstraintLayout
import app.mvp2.BaseMvpController
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.slider.RangeSlider
import javax.inject.Inject
import mobi.quasatec.Application
import mobi.quasatec.data.model.FilterUI
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.filters.FiltersPresenter
import mobi.quasatec.ui.controller.filters.new_country.CountryFilterController
import moxy.presenter.InjectPresenter

class FiltersController : BaseMvpController, FiltersPresenter.FiltersView {

    /**
     * Leaves the arguments without the request code and state id that openSearch reads.
     */
    constructor() 
    
    /**
     * Both values are read back in openSearch: 2194 is passed as the request code, and
     * stateId is echoed back so the caller can tell which state the result belongs to.
     */
    constructor(stateId: Int) : super(Bundle().apply {
        putInt("filter_args_key", 2194)
        putInt("state_id_key", stateId)
    })
    @Inject
    @InjectPresenter
    lateinit var presenter: FiltersPresenter

    /**
     * Set to count > 0 by showFilterCount and read again by showFiltersReset, so it reflects the
     * last count the presenter reported.
     */
    var filtersActive = false

    /**
     * Opens the country filter screen on top of this one.
     */
    override fun showProgress() {
        router.pushController(RouterTransaction.with(CountryFilterController()))
    }

    /**
     * Opens the genre filter screen on top of this one.
     */
    override fun hideProgress() {
        router.pushController(RouterTransaction.with(GenreFilterController()))
    }

    private lateinit var countryButton: ConstraintLayout
    private lateinit var genreButton: ConstraintLayout
    private lateinit var yearsButton: ConstraintLayout
    private lateinit var closeButton: ImageView
    private lateinit var selectedGenresTextView: TextView
    private lateinit var selectedCountriesTextView: TextView
    private lateinit var selectedYearsTextView: TextView
    private lateinit var ratingTextView: TextView
    private lateinit var rangeSlider: RangeSlider
    private lateinit var resetFiltersTextView: TextView
    private lateinit var resetFiltersButton: ConstraintLayout
    private lateinit var filterCountTextView: TextView
    private lateinit var shadowFilter: ConstraintLayout

    /**
     * Builds the presenter by hand from the application component. The presenter binder's
     * providePresenter returns this field, so this must run before Moxy asks for the presenter, or
     * the lateinit read throws.
     */
    override fun injectDependencies() {
        Application.getComponent().let {
            presenter = FiltersPresenter(it.contextProvider.get(), it.filtersRepository(), it.appDataManagerProvider.get())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        
        // Every view is looked up before any listener or presenter call below, because
        // showFilterUi and showFilterCount write into these lateinit fields.
        val view = inflater.inflate(R.layout.view_controller_filters, container, false)
        countryButton = view.findViewById(R.id.countriesBtn)
        genreButton = view.findViewById(R.id.genreBtn)
        closeButton = view.findViewById(R.id.closeImageView)
        yearsButton = view.findViewById(R.id.yearsBtn)
        selectedGenresTextView = view.findViewById(R.id.selectedGenresTv)
        selectedCountriesTextView = view.findViewById(R.id.selectedCountriesTv)
        selectedYearsTextView = view.findViewById(R.id.selectedYearsTv)
        ratingTextView = view.findViewById(R.id.ratingTextView)
        rangeSlider = view.findViewById(R.id.yearsRs)
        resetFiltersButton = view.findViewById(R.id.resetAllFiltersBtn)
        filterCountTextView = view.findViewById(R.id.filterCountTv)
        shadowFilter = view.findViewById(R.id.shadowFilter)
        resetFiltersTextView = view.findViewById(R.id.resetFiltersTv)
        view.findViewById<Button>(R.id.filterResultsBtn)
            .setOnClickListener { presenter.filterResult() }
        countryButton.setOnClickListener { presenter.filterCountry() }
        genreButton.setOnClickListener { presenter.filterGenre() }
        yearsButton.setOnClickListener { presenter.filterYears() }
        closeButton.setOnClickListener { presenter.close() }
        resetFiltersButton.setOnClickListener { presenter.resetAllFilters() }
        rangeSlider.addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: RangeSlider) {
            }

            // The rating range is saved only when the thumb is released, while the change listener
            // below refreshes the label on every move.
            override fun onStopTrackingTouch(slider: RangeSlider) {
                presenter.saveRating(rangeSlider.values[0], rangeSlider.values[1])
            }
        })
        rangeSlider.addOnChangeListener { _, _, _ -> updateRatingText() }
        // Fills the fields and the count badge right after the views exist, using the presenter's
        // stored filter state.
        presenter.viewState.showFilterUi(presenter.getFilterUI())
        presenter.updateFilterCount()
        return view
    }

    override fun showFiltersReset() {
        // The badge and reset button follow the cached flag rather than a fresh count, and the
        // slider returns to the full 0 to 10 range.
        filterCountTextView.visibility = if (filtersActive) View.VISIBLE else View.GONE
        resetFiltersButton.isEnabled = filtersActive
        rangeSlider.values = mutableListOf(0f, 10f)
    }

    /**
     * Opens the years filter screen on top of this one.
     */
    override fun showLoading() {
        router.pushController(RouterTransaction.with(YearsFilterController()))
    }

    override fun showEmptyState() {
        router?.popCurrentController()
    }

    // Closes this screen and hands the chosen filter back to the controller that opened it
    override fun openSearch(searchFilter: SearchFilter) {
        // When the no-argument constructor was used, neither key was stored, so getInt yields its
        // default of 0.
        val requestCode = args.getInt("filter_args_key")
        val stateId = args.getInt("state_id_key")
        // The screen is popped before the result is delivered, and if targetController is null the
        // result is dropped.
        router?.popCurrentController()
        targetController?.onActivityResult(
            requestCode,
            Activity.RESULT_OK,
            Intent().putExtra("FILTER_RESULT_NAME", searchFilter).putExtra("FILTER_RESULT_NAME_ID", stateId)
        )
    }

    fun updateRatingText() {
        // Values are truncated, so a range of 2.7 to 8.9 shows as 2 and 8. applicationContext!!
        // throws if the controller is not attached.
        ratingTextView.text = applicationContext!!.getString(
            R.string.fromTo,
            rangeSlider.values[0].toInt(),
            rangeSlider.values[1].toInt()
        )
    }

    override fun showFilterUi(filterTv: FilterUI) {
        selectedGenresTextView.text = filterTv.genres
        selectedCountriesTextView.text = filterTv.countries
        // ratingFrom and ratingTo become the two thumb positions, and updateRatingText then
        // refreshes the label from them.
        rangeSlider.values = listOf(filterTv.ratingFrom?.toFloat(), filterTv.ratingTo?.toFloat())
        selectedYearsTextView.text = filterTv.years
        updateRatingText()
    }

    override fun showFilterCount(count: Int) {
        // A count of zero hides the badge and shadow, disables reset and greys its label. The flag
        // is cached for showFiltersReset.
        filtersActive = count > 0
        // For a count of 3, the badge shows "3" and is visible, the shadow shows, and reset is
        // enabled with toolbar_color text.
        filterCountTextView.text = count.toString()
        filterCountTextView.visibility = if (filtersActive) View.VISIBLE else View.GONE
        shadowFilter.visibility = if (filtersActive) View.VISIBLE else View.GONE
        resetFiltersButton.isEnabled = filtersActive
        resetFiltersTextView.setTextColor(
            resources!!.getColor(
                if (filtersActive) R.color.toolbar_color else R.color.status_bar_color
            )
        )

    }

}
