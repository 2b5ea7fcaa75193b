package genrefilter

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.tasks.q_2

class GenreItemDetailsLookup(private val recyclerView: RecyclerView) :
    q_2<String>() {
    override fun a(e: MotionEvent): q_2.a_2<String>? =
        recyclerView.findChildViewUnder(e.x, e.y)?.let {
            // The cast holds only while every child of this RecyclerView comes from
            // GenreFilterAdapter.
            val holder = recyclerView.getChildViewHolder(it) as GenreFilterAdapter.Holder
            GenreItemDetails(
                holder,
                holder.parentAdapter
            )
        }
}
