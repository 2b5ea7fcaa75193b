/*
 * Reacts to edits in the country search field. Blank text hides the clear icon and restores the
 * country lists and filters. Any other text shows the clear icon and filters presenter.countries
 * by name, showing the matches sorted by name. When nothing matches, the view's filters are reset
 * and then reapplied instead.
 */
package ui.countryfilter

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import java.util.Locale

import mobi.quasatec.data.model.Country
import mobi.quasatec.ui.controller.filters.new_country.CountryFilterController

internal class CountrySearchTextWatcher(
    private val Domain: CountryFilterController
) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        if (editable == null) return
        // Whitespace-only input, such as three spaces, counts as empty, so it never runs a search.
        if (editable.toString().isEmpty() || editable.toString().isBlank()) {
            Domain.clearTextFieldIv.visibility = View.GONE
            val presenter = Domain.presenter
            presenter.viewState.showCountryLists()
            presenter.viewState.resetFilters()
        } else {
            Domain.clearTextFieldIv.visibility = View.VISIBLE
            val presenter = Domain.presenter
            val query = editable.toString()
            // case-insensitive substring match on the country name
            val found = ArrayList<Country>()
            for (country in presenter.countries) {
                if (country.name.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT))) {
                    found.add(country)
                }
            }
            if (found.isEmpty()) {
                presenter.viewState.resetFilters()
                presenter.viewState.applyFilters()
            } else {
                presenter.viewState.dismiss()
                presenter.viewState.hideCountryLists()
                presenter.viewState.showProgress()
                presenter.viewState.showAllCountries(found.sortedBy { it.name })
            }
        }
    }

    /**
     * Only afterTextChanged does any work; these two callbacks are required by TextWatcher and are
     * left empty.
     */
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
}
