/*
 * On check, records and reports the item's id, then unchecks the previously selected button.
 */
package app.ui.suggest

import android.widget.CompoundButton

import mobi.quasatec.data.model.SortingItem

class SortingCheckListener(
    private val adapter: SortingAdapter,
    private val sortingItem: SortingItem,
    private val holder: SortingAdapter.SortingViewHolder
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
        if (checked) {
            adapter.selectedId = sortingItem.id
            // A null id is still stored as selectedId but is not reported.
            sortingItem.id?.let {
                adapter.onSortingSelected(it)
            }

            // This compares identity. Unchecking the old button fires its own listener with
            // checked false, which does nothing.
            if (adapter.selectedButton !== holder.radioButton) adapter.selectedButton?.isChecked = false
            adapter.selectedButton = holder.radioButton
        }
    }
}
