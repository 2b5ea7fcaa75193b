/*
 * Handles a click in two ways, chosen by action. Action 0 treats target as MovieListAdapter and
 * argument as its MovieViewHolder. Any other value treats target as a
 * MovieSuggestAdapter.MovieViewHolder and argument as a (Movie) -> Unit callback.
 */
package app.ui.adapters

import android.view.View
import app.list.holders.MovieViewHolder
import app.ui.suggest.MovieSuggestAdapter
import mobi.quasatec.data.model.Movie

class MovieViewClickListener(val target: Any, val argument: Any, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val adapter = target as MovieListAdapter
                val holder = argument as MovieViewHolder
                // Indexes movies with the holder's adapter position at click time; a holder with no
                // position (being removed or rebound) is ignored.
                val position = holder.bindingAdapterPosition
                if (position < 0) return
                adapter.clickListener.invoke(adapter.movies[position])
            }

            else -> {
                val holder = target as MovieSuggestAdapter.MovieViewHolder
                @Suppress("UNCHECKED_CAST")
                val onItemClicked = argument as Function1<Movie, Unit>
                // The movie is read from the holder at click time; nothing is called while the
                // holder has none.
                val movie = holder.movie
                movie?.let({ selected ->
                    onItemClicked.invoke(selected)
                })
            }
        }
    }
}
