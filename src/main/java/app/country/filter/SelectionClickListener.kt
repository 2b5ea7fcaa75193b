/*
 * Toggles the tapped row's country in the adapter's selection, reports the change through the
 * matching callback and then redraws that row.
 */
package app.country.filter

import android.view.View
import mobi.quasatec.data.model.Country

class SelectionClickListener(val viewHolder: CountryFilterAdapter.CountryViewHolder,
                             val adapter: CountryFilterAdapter,
                             val onItemDeleted: (Country) -> Unit,
                             val onItemAdded: (Country) -> Unit): View.OnClickListener {
    override fun onClick(view: View?) {
        // Does nothing while the holder has no bound country; a country missing from countries is
        // removed if it is selected but is never added.
        viewHolder.country?.let { country ->
            if (adapter.selectedCountries.contains(country)) {
                adapter.selectedCountries.remove(country)
                onItemDeleted(country)
            } else if (adapter.countries.contains(country)) {
                adapter.selectedCountries.add(country)
                onItemAdded(country)

            }
            adapter.countries.indexOf(country).let {
                if (it >= 0) {
                    adapter.notifyItemChanged(it)
                }
            }
        }
    }
}
