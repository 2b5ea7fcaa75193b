/*
 * Handles focus changes for two lists, chosen by kind, with owner and holder typed Any and cast in
 * each branch. For kind 0, owner is the ChannelAdapter and holder is its view holder. For any
 * other kind the roles swap: owner is the CountryListViewHolder and holder is the
 * CountryListAdapter. On gaining focus, each branch scrolls its RecyclerView to the item's
 * position.
 */
package app.adapters

import android.view.View
import filter.CountryListAdapter
import mobi.quasatec.lite.R

class GenericFocusListener(
    private val owner: Any,
    private val holder: Any,
    private val kind: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                val channelAdapter = owner as ChannelAdapter
                val channelViewHolder = holder as ChannelAdapter.ChannelViewHolder
                if (hasFocus) {
                    channelAdapter.recyclerView?.scrollToPosition(channelViewHolder.bindingAdapterPosition)
                }
                channelViewHolder.focusView.visibility = if (hasFocus) View.VISIBLE else View.GONE
            }
            else -> {
                val countryViewHolder = owner as CountryListAdapter.CountryListViewHolder
                val countryAdapter = holder as CountryListAdapter
                if (hasFocus) {
                    countryViewHolder.container.setBackgroundResource(R.drawable.shape_solid_rectangle_blue)
                    countryAdapter.recyclerView?.scrollToPosition(countryViewHolder.bindingAdapterPosition)
                } else {
                    // Resource id 0 removes the background that was set on gaining focus.
                    countryViewHolder.container.setBackgroundResource(0)
                }
            }
        }
    }
}
