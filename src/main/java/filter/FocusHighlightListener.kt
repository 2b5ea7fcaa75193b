/*
 * Highlights a country row's container with a blue rectangle while its checkbox has focus,
 * scrolling the list to that row, and removes the background (resource 0) when focus leaves.
 */
package filter

import android.view.View
import mobi.quasatec.lite.R

class FocusHighlightListener(
        private val adapter: CountryFilterAdapter,
        private val viewHolder: CountryFilterAdapter.CountryViewHolder,
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        viewHolder.container.setBackgroundResource(
                if (hasFocus) {
                    adapter.recyclerView?.scrollToPosition(viewHolder.bindingAdapterPosition)
                    R.drawable.shape_solid_rectangle_blue
                } else 0
        )
    }
}
