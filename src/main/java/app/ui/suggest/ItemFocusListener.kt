/*
 * Scrolls the owning RecyclerView to a list row when that row gains focus. For period-filter rows
 * it also paints a blue rectangle behind the focused row and removes it when focus leaves. The
 * flag decides how adapter and holder are cast, so a mismatched pair throws ClassCastException on
 * the first focus change.
 */
package app.ui.suggest

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import filter.PeriodFilterAdapter

import mobi.quasatec.lite.R

// flag 0 serves SearchQueryAdapter, any other value serves PeriodFilterAdapter
class ItemFocusListener(private val adapter: RecyclerView.Adapter<*>, private val holder: RecyclerView.ViewHolder, private val flag: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, focused: Boolean) {
        if (flag == 0) {
            val innerAdapter = adapter as SearchQueryAdapter
            val innerHolder = holder as SearchQueryAdapter.QueryViewHolder

            if (focused) {
                // No scroll happens before SearchQueryAdapter is attached, because its
                // recyclerView stays null until onAttachedToRecyclerView sets it.
                innerAdapter.recyclerView?.smoothScrollToPosition(innerHolder.bindingAdapterPosition)
            }
        } else {
            val innerAdapter = adapter as PeriodFilterAdapter
            val innerHolder = holder as PeriodFilterAdapter.PeriodViewHolder

            if (focused) {
                innerAdapter.recyclerView?.smoothScrollToPosition(innerHolder.bindingAdapterPosition)
                innerHolder.container.setBackgroundResource(R.drawable.shape_solid_rectangle_blue)
                if (innerHolder.radioButton.isChecked) {
                    innerHolder.radioButton.isChecked = true
                }
            } else {
                // Resource id 0 clears the background, undoing the blue highlight set on focus.
                innerHolder.container.setBackgroundResource(0)
            }
        }
    }
}
