/*
 * Handles item clicks for two ListAdapter-based lists, chosen by kind. With
 * MovieAdapter.DEFAULT_FLAG it records the clicked position in MovieAdapter.selectedPosition and
 * passes the bound movie to onItemClicked. With any other kind it works on an
 * EditableMovieAdapter. There, in selection mode, a click toggles the item's delete checkbox and
 * adds or removes the movie id in idsToDelete; outside selection mode it forwards the movie to
 * onItemClicked. No callback runs while the holder has no movie bound.
 */
package app.adapters

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MovieAdapter.Companion.DEFAULT_FLAG
import app.tvchannels.EditableMovieAdapter

class ItemClickListener(
    private val adapter: ListAdapter<*, *>,
    private val viewHolder: RecyclerView.ViewHolder,
    private val onItemClicked: (Any) -> Unit,
    private val kind: Int
): View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            DEFAULT_FLAG -> {
                val movieAdapter = (adapter as MovieAdapter)
                val movieViewHolder = (viewHolder as MovieAdapter.MovieViewHolder)
                // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not
                // bound to an adapter position, and that value is stored as is.
                movieAdapter.selectedPosition = movieViewHolder.bindingAdapterPosition
                movieViewHolder.movie?.let {
                    onItemClicked(it)
                }
            }
            else -> {
                val editableMovieAdapter = (adapter as EditableMovieAdapter)
                val editableMovieViewHolder = (viewHolder as EditableMovieAdapter.EditableMovieViewHolder)
                val movieViewHolder = editableMovieViewHolder

                if (editableMovieAdapter.selectionMode) {
                    try {
                        if (movieViewHolder.deleteCheckBox.isChecked) {
                            movieViewHolder.deleteCheckBox.isChecked = false // Снимаем выделение
                            // Removal goes through the iterator so the collection is not changed
                            // behind the iteration. Every matching id is removed, and nothing is
                            // removed when the holder has no movie.
                            val iterator = editableMovieAdapter.idsToDelete.iterator()
                            // Цикл проверяет все id в коллекции idsToDelete
                            // Если id соответствует той записи, которую нужно разотметить,
                            // то просто удаляем его из списка
                            while (iterator.hasNext()) {
                                val movieId = iterator.next()
                                if (movieViewHolder.movie != null && movieId == movieViewHolder.movie!!.id) {
                                    iterator.remove()
                                }
                            }
                        } else {
                            movieViewHolder.deleteCheckBox.isChecked = true // Выделяем УДАЛЕНИЕ
                            movieViewHolder.movie?.let {
                                // With no movie bound, the checkbox is still checked but no id is
                                // added.
                                editableMovieAdapter.idsToDelete.add(it.id)
                            }
                        }
                    } catch (ex: Exception) {
                        // The exception is logged and not rethrown, so the checkbox keeps whatever
                        // state was set before the failure.
                        Log.e("Item for delete", "Exception message: ${ex.message}, Item is ${movieViewHolder.movie?.name}")
                    }
                } else movieViewHolder.movie?.let { onItemClicked(it) }
            }
        }

    }
}
