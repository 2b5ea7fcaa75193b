/*
 * Resolves the holder's position at click time, skips NO_POSITION and null (not yet loaded) items,
 * and passes the movie to the adapter's callback.
 */
package app.ui.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.list.holders.MovieViewHolder

class MovieItemClickListener(val adapter: MoviePagingAdapter, val holder: MovieViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        adapter.getMovie(position)?.also {
            adapter.clickListener.invoke(it)
        }
    }
}
