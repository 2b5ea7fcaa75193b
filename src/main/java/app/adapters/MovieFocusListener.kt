/*
 * Keeps a movie card's frame in step with focus. Gaining focus scrolls the row into view and shows
 * the blue frame; losing it restores the gold frame for the adapter's current movie or hides the
 * frame.
 */
package app.adapters

import android.view.View

import mobi.quasatec.data.model.Movie

class MovieFocusListener(
    private val movieAdapter: MovieAdapter2,
    private val item: MovieAdapter2.MovieViewHolder,
    private val movie: Movie
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when {
            hasFocus -> {
                movieAdapter.recyclerView?.scrollToPosition(item.bindingAdapterPosition)
                item.setFocusState(FocusState.SELECTED)
            }
            else -> {

                // With no current movie, the frame is cleared when focus leaves.
                val currentMoviePrev = movieAdapter.currentMovie
                item.setFocusState(
                    when (currentMoviePrev != null && movie.id == currentMoviePrev.id) {
                        true -> FocusState.BACKGROUND
                        false -> FocusState.NONE
                    }
                )

            }
        }
    }
}
