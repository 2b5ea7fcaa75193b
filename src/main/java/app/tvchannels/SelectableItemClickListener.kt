/*
 * Handles a click on a row's delete checkbox. In selection mode it adds or removes the row's movie
 * id in the adapter's idsToDelete; otherwise it passes the movie to onItemClicked.
 */
package app.tvchannels

import android.util.Log
import android.view.View
import mobi.quasatec.data.model.Movie

internal class SelectableItemClickListener(
    val adapter: EditableMovieAdapter,
    val viewHolder: EditableMovieAdapter.EditableMovieViewHolder,
    val onItemClicked: (Movie) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        val movieAdapter = adapter
        val holder = viewHolder
        val clickCallback = onItemClicked
        if (movieAdapter.selectionMode) {
            // Keeps the list of ids to delete in sync with the checkbox state
            try {
                // A checkbox toggles its checked state before its click listener runs, so this
                // reads the new state.
                if (!holder.deleteCheckBox.isChecked) {
                    // Removing through the iterator avoids a concurrent modification and drops
                    // every copy of the id: with [3, 7, 3], unticking movie 3 leaves [7].
                    val it = movieAdapter.idsToDelete.iterator()
                    while (it.hasNext()) {
                        if (it.next() == holder.movie?.id) {
                            it.remove()
                        }
                    }
                } else {
                    // Adds without checking for an existing copy; the removal branch clears all
                    // copies.
                    holder.movie?.let { selectedMovie -> movieAdapter.idsToDelete.add(selectedMovie.id) }
                }

            } catch (e: Exception) {
                // The error is logged and dropped, so a failed update gives the click no further
                // effect.
                Log.e("Item for delete", "Exception message: ${e.message}, Item is ${holder.movie?.name}")
            }
        } else {
            // Nothing happens if the holder has not been bound yet.
            holder.movie?.let { selectedMovie ->
                clickCallback(selectedMovie)
            }
        }
    }
}
