/*
 * Makes a radio row the single selection: on check it records and reports the period id, then
 * unchecks the previously selected button.
 */
package filter

import android.widget.CompoundButton
import period.PeriodItem

class PeriodCheckedListener(
    private val adapter: PeriodFilterAdapter,
    private val periodItem: PeriodItem,
    private val viewHolder: PeriodFilterAdapter.PeriodViewHolder
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            val id = periodItem.id
            adapter.checkedId = id
            adapter.listener(id)
            // That uncheck calls the other row's listener with false, which does nothing.
            if (adapter.selectedRadioButton !== viewHolder.radioButton) adapter.selectedRadioButton!!.isChecked = false
            adapter.selectedRadioButton = viewHolder.radioButton
        }
    }
}
