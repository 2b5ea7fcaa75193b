/*
 * Maps a touch to the country row under it for the selection library, returning that row holder's
 * item details, or null when the touch hits no row.
 */
package filters.countries

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

class CountryDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<Long>() {
    override fun getItemDetails(event: MotionEvent): ItemDetailsLookup.ItemDetails<Long>? {
        recyclerView.findChildViewUnder(event.x, event.y)?.let {
            val holder = recyclerView.getChildViewHolder(it) as CountryFilterAdapter.Holder
            return holder.getItemDetails()
        }

        return null
    }
}
