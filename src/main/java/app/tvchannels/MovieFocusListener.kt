/*
 * Highlights a focused movie row by showing its focusView and scrolls the adapter's RecyclerView
 * to that row's position; losing focus hides the highlight again. No scroll happens while
 * recyclerView is null.
 */
package app.tvchannels

import android.view.View

internal class MovieFocusListener(
    val viewHolder: MovieAdapter.MovieViewHolder,
    val adapter: MovieAdapter
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val holder = viewHolder
        val movieAdapter = adapter

        when (hasFocus) {
            true -> {
                holder.focusView.visibility = View.VISIBLE
                movieAdapter.recyclerView?.scrollToPosition(holder.bindingAdapterPosition)
            }
            false -> {
                holder.focusView.visibility = View.INVISIBLE
            }
        }
    }
}
