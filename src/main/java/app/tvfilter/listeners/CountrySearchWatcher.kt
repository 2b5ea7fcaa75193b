/*
 * Passes each edit of the country search field to the presenter's searchCountry; only
 * afterTextChanged acts, and the other two callbacks do nothing.
 */
package app.tvfilter.listeners

import android.text.Editable
import android.text.TextWatcher
import mobi.quasatec.ui.tv_controller.filters.TvCountryFilterController

class CountrySearchWatcher(private val tvController: TvCountryFilterController) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        editable?.let {
			// The text is trimmed, so " fra " searches for "fra".
			tvController.presenter.searchCountry(it.toString().trim())
		}
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
