/*
 * Tells the selection library which row a touch hit by finding the child view under the event's
 * coordinates and wrapping that row's holder in MovieItemDetails.
 */
package app.ui.deletefavorite

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.selection.ItemDetailsLookup
import mobi.quasatec.ui.controller.profile.adapters.delete_favorite.MovieDeleteAdapter

class MovieDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<Long>() {


    override fun getItemDetails(e: MotionEvent): ItemDetailsLookup.ItemDetails<Long>? {
        recyclerView.findChildViewUnder(e.x, e.y)?.let {
			val viewHolder =
				recyclerView.getChildViewHolder(it) as MovieDeleteAdapter.Holder

			return MovieItemDetails(viewHolder, viewHolder.adapter)
		}
		// Null when the touch lands outside every row.
		return null
    }
}
