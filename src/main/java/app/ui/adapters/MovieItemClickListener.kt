package app.ui.adapters

import android.view.View
import app.list.holders.MovieViewHolder

class MovieItemClickListener(val adapter: MoviePagingAdapter, val holder: MovieViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The position is read at click time; a null item, such as a paging placeholder, is
        // ignored.
        adapter.getMovie(holder.bindingAdapterPosition)?.also {
            adapter.clickListener.invoke(it)
        }
    }
}
