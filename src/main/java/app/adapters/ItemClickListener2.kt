package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.tvchannels.EditableChannelAdapter
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.Movie

/**
 * Routes a click event on any TV RecyclerView item, dispatching by [kind]:
 * [KIND_MOVIE_ITEM] records the clicked position and invokes the adapter's movie click callback;
 * any other kind toggles the delete-checkbox in edit mode or invokes [data] as a plain callback outside it.
 *
 * @param adapter The hosting [RecyclerView.Adapter] instance.
 * @param viewHolder The [RecyclerView.ViewHolder] belonging to the clicked item.
 * @param data Any payload forwarded to the target handler.
 * @param kind Dispatch selector.
 */
class ItemClickListener2(
    private val adapter: RecyclerView.Adapter<*>,
    private val viewHolder: RecyclerView.ViewHolder,
    private val data: Any,
    private val kind: Int
) : View.OnClickListener {

    companion object {
        /** Dispatches to the movie-item branch — delegates to [MovieListAdapter.onMovieClicked]. */
        private const val KIND_MOVIE_ITEM = 0
    }

    /**
     * The kind must match the types passed in: 0 requires MovieListAdapter with MovieViewHolder,
     * and any other value requires EditableChannelAdapter with its holder. A mismatch throws
     * ClassCastException.
     */
    override fun onClick(view: View) {
        when (kind) {
            KIND_MOVIE_ITEM -> {
                (adapter as MovieListAdapter).apply {
                    // Stored before the callback runs, so restoreFocus can later use this value.
                    focusedPosition = (viewHolder as MovieListAdapter.MovieViewHolder).bindingAdapterPosition
                    onMovieClicked(data as Movie)
                }
            }
            else -> {
                (adapter as EditableChannelAdapter).apply {
                    val channel = (viewHolder as EditableChannelAdapter.EditableChannelViewHolder).channel
                    val onItemClicked = (data as (Channel) -> Unit)
                    if (editMode) {
                        // In edit mode a click toggles the checkbox and keeps channelIdsToDelete
                        // in step: unchecking removes the id, and checking adds it.
                        if (viewHolder.deleteCheckBox.isChecked) {
                            viewHolder.deleteCheckBox.isChecked = false
                            // Removes every matching entry, not just the first, so duplicate ids
                            // cannot remain.
                            channelIdsToDelete
                                .iterator().apply { while (hasNext()) if (next() == channel?.id) remove() }
                        } else {
                            viewHolder.deleteCheckBox.isChecked = true
                            channel?.let { channelIdsToDelete.add(it.id) }
                        }
                    } else {
                        // Outside edit mode, a holder without a channel ignores the click.
                        channel?.let { onItemClicked(it) }
                    }
                }
            }
        }
    }
}
