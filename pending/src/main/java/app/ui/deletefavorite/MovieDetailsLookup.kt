package app.ui.deletefavorite

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.tasks.q_2
import mobi.quasatec.ui.controller.profile.adapters.delete_favorite.MovieDeleteAdapter

class MovieDetailsLookup(private val recyclerView: RecyclerView) : q_2<Long>() {


    /**
     * Returns null when no child lies under the touch point. Every child is cast to
     * MovieDeleteAdapter.Holder.
     */
    override fun a(e: MotionEvent): q_2.a_2<Long>? {
        recyclerView.findChildViewUnder(e.x, e.y)?.let {
			val viewHolder =
				recyclerView.getChildViewHolder(it) as MovieDeleteAdapter.Holder

			return MovieItemDetails(viewHolder, viewHolder.adapter)
		}
		return null
    }
}
