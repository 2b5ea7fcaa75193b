package filter

import android.view.View
import mobi.quasatec.data.model.Country

class CountryCheckClickListener(
    private val viewHolder: CountryFilterAdapter.CountryViewHolder,
    private val country: Country,
    private val adapter: CountryFilterAdapter,
) : View.OnClickListener {

    /**
     * Android toggles the box before calling this, so isChecked is the new state. The callback
     * gets only this click's country, so a recycled row does not resend countries it showed before.
     */
    override fun onClick(view: View?) {
        viewHolder.checkedStates[country] = viewHolder.checkBox.isChecked
        adapter.countryList[country] = viewHolder.checkBox.isChecked
        adapter.listener(mapOf(country to viewHolder.checkBox.isChecked))
    }
}
