/*
 * Dispatches a card click to a callback chosen by type, taking the value from the holder at click
 * time. Type 0 passes a ChannelViewHolder's tvShowId, type 1 a MovieViewHolder's movie, and any
 * other value an EpisodeViewHolder's episode.
 */
package channels

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapters.EpisodeListAdapter.EpisodeViewHolder
import app.suggest.MovieSuggestAdapter.MovieViewHolder
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie

class EpisodeCardClickListener(
    val holder: RecyclerView.ViewHolder, val callback: Function1<*, Unit>, val type: Int
) : View.OnClickListener {
    /**
     * A null value on the holder skips the callback, and a holder of a class other than the one
     * the type expects makes its cast throw.
     */
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // The callback's parameter type is erased, so this cast is unchecked and the
                // caller must pass a lambda that takes a String.
                @Suppress("UNCHECKED_CAST")
                (callback as ((String) -> Unit))
                    .invoke((holder as ChannelAdapter.ChannelViewHolder).tvShowId ?: return)

            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                (callback as ((Movie) -> Unit)).invoke(((holder as MovieViewHolder).movie) ?: return)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (callback as ((Episode) -> Unit))
                    .invoke((holder as EpisodeViewHolder).episode ?: return)

            }
        }
    }
}
