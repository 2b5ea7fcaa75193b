/*
 * Maps a touch point to the row under it and wraps that row's holder and owning adapter as
 * selection details, or returns null when no child is under the point.
 */
package genrefilter

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.selection.ItemDetailsLookup

class GenreItemDetailsLookup(private val recyclerView: RecyclerView) :
    ItemDetailsLookup<String>() {
    override fun getItemDetails(e: MotionEvent): ItemDetailsLookup.ItemDetails<String>? =
        recyclerView.findChildViewUnder(e.x, e.y)?.let {
            // The cast assumes every child of this RecyclerView is a GenreFilterAdapter.Holder;
            // any other holder type throws here.
            val holder = recyclerView.getChildViewHolder(it) as GenreFilterAdapter.Holder
            GenreItemDetails(
                holder,
                holder.parentAdapter
            )
        }
}
