/*
 * Shows the channel filter screen, with country and genre rows, a reset button and a badge with
 * the number of active filters, and forwards every tap to FiltersChannelsPresenter. The presenter
 * drives the screen back through the view callbacks: showFilterUi fills in the selected genres and
 * countries, and showFilterCount sets hasFilter, which controls the badge, shadow and reset
 * button. openSearch closes the screen and hands the chosen SearchFilter to the target controller
 * under the request code stored in the arguments.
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


import mobi.quasatec.Application
import mobi.quasatec.data.model.FilterUI
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.filters.FiltersChannelsPresenter

import moxy.presenter.InjectPresenter

class FiltersChannelsController : BaseMvpController, FiltersChannelsPresenter.FiltersChannelsView {
    @InjectPresenter
    lateinit var presenter: FiltersChannelsPresenter

    lateinit var countryButton: ConstraintLayout
    lateinit var genreButton: ConstraintLayout
    lateinit var closeButton: ImageView
    lateinit var selectedGenres: TextView
    lateinit var selectedCountries: TextView
    lateinit var resetFiltersTextView: TextView
    lateinit var resetFiltersButton: ConstraintLayout
    lateinit var shadowFilter: ConstraintLayout
    lateinit var filterCountTextView: TextView
    /**
     * Set only by showFilterCount. showEmptyState reuses the last value without a new count, so it
     * stays false until a count has arrived.
     */
    var hasFilter: Boolean = false

    /**
     * Stores the request code under "filters_tvs" so openSearch can send it back with the result.
     * The no-argument constructor leaves this key unset.
     */
    constructor(requestCode: Int) : super(Bundle().apply { putInt("filters_tvs", requestCode) })

    constructor() : super()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup,
                              savedViewState: Bundle?): View = inflater.inflate(
        R.layout.view_controller_filters_channels, container,
        false
    ).apply {
        countryButton = findViewById(R.id.countriesBtn)
        genreButton = findViewById(R.id.genreBtn)
        closeButton = findViewById(R.id.closeImageView)
        selectedGenres = findViewById(R.id.selectedGenresTv)
        selectedCountries = findViewById(R.id.selectedCountriesTv)
        resetFiltersButton = findViewById(R.id.resetAllFiltersBtn)
        filterCountTextView = findViewById(R.id.filterCountTv)
        shadowFilter = findViewById(R.id.shadowFilter)
        resetFiltersTextView = findViewById(R.id.resetFiltersTv)
        val filterResultButton: Button = findViewById(R.id.filterResultsBtn)

        filterResultButton.setOnClickListener {
            presenter.search()
        }

        countryButton.setOnClickListener {
            presenter.openCountries()
        }

        genreButton.setOnClickListener {
            presenter.openGenres()
        }

        closeButton.setOnClickListener {
            router.popCurrentController()
        }

        resetFiltersButton.setOnClickListener {
            presenter.resetAllFilters()
        }

        // The presenter is asked to refresh only after every lateinit view is assigned. The view
        // callbacks below write to those fields and would throw
        // UninitializedPropertyAccessException if they ran earlier.
        presenter.updateFilterUI()
        presenter.showFilterCount()
    }

    override fun clearSelection() {
        router.popCurrentController()
    }

    override fun showEmptyState() {
        filterCountTextView.visibility = if (hasFilter) View.VISIBLE else View.GONE
        resetFiltersButton.isEnabled = hasFilter
    }

    override fun showProgress() {
        // Pushes a CountryFilterController on top of this screen, leaving this controller on the
        // back stack.
        router.pushController(
            RouterTransaction.with(CountryFilterController(true))
        )
    }

    /**
     * Example: with count 3, hasFilter becomes true, the badge shows "3", the badge and shadow are
     * visible, reset is enabled and its text uses toolbar_color. With count 0, all of these are
     * hidden or disabled and the text uses status_bar_color.
     */
    override fun showFilterCount(count: Int) {
        hasFilter = count > 0
        filterCountTextView.text = count.toString()
        filterCountTextView.visibility = if (hasFilter) View.VISIBLE else View.GONE
        shadowFilter.visibility = if (hasFilter) View.VISIBLE else View.GONE
        resetFiltersButton.isEnabled = hasFilter
        // Conductor's resources is null while the controller is not attached to an activity, so
        // the !! throws if a count arrives at that point.
        resetFiltersTextView.setTextColor(
            resources!!.getColor(
                when (hasFilter) {
                    true -> R.color.toolbar_color
                    else -> R.color.status_bar_color
                }
            )
        )
    }

    override fun showFilterUi(filterModel: FilterUI) {
        selectedGenres.text = filterModel.genres
        selectedCountries.text = filterModel.countries
    }

    override fun hideProgress() {
        // Pushes a GenreFilterController on top of this screen.
        router.pushController(
            RouterTransaction.with(GenreFilterController(true))
        )
    }

    /**
     * Builds the presenter directly from the app component, using its application and its channel
     * filters repository.
     */
    override fun injectDependencies() {
        val app = Application.getComponent()
        presenter = FiltersChannelsPresenter(app.application, app.tvChannelsFiltersRepository())
    }

    override fun openSearch(filter: SearchFilter) {
        // Bundle.getInt returns 0 when the key is missing, as it is after the no-argument
        // constructor.
        val requestCode = args.getInt("filters_tvs")
        router.popCurrentController()
        // The result is delivered only when a target controller is set. Otherwise the filter is
        // dropped after the pop.
        targetController?.onActivityResult(requestCode, Activity.RESULT_OK, Intent().putExtra("FILTER_RESULT_NAME_TV", filter))
    }
}
