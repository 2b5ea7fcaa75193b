package app.adapters

import android.content.Context
import android.view.View
import app.tvchannels.ChannelAdapter
import mobi.quasatec.lite.R
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController

/**
 * Handles focus transitions for TV list items, both channel/movie items and the favorite toggle in the player.
 * Show or hide the selection indicator, scroll the item into view, and update the badge label and drawable;
 * the branch is chosen by [kind].
 *
 * @param owner The view holder or player controller whose views are updated.
 * @param target The adapter of the view holder, or the context for string resources.
 * @param kind Integer selector matching one of the `KIND_*` companion constants; other values select the player branch.
 */
class FocusChangeListener(
    private val owner: Any,
    private val target: Any,
    private val kind: Int
) : View.OnFocusChangeListener {

    companion object {
        /** Used by [MovieListAdapter] to toggle the focus overlay and scroll the item into view. */
        private const val KIND_MOVIE_FOCUS = 0

        /** Used by [ChannelAdapter] to toggle the focus indicator and scroll the item into view. */
        private const val KIND_CHANNEL_FOCUS = 1

        /** Used by [MovieAdapter] to toggle the focus view and scroll the item into view. */
        private const val KIND_TV_MOVIE_FOCUS = 2
    }

    /**
     * The kind decides how owner and target are cast, and a mismatched pair throws
     * ClassCastException.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind) {
            KIND_MOVIE_FOCUS -> {
                val holder = owner as MovieListAdapter.MovieViewHolder
                val adapter = target as MovieListAdapter
                // Visibility is set on both gain and loss of focus, but the list scrolls only on
                // gain.
                holder.focusOverlay.visibility = if (hasFocus) View.VISIBLE else View.GONE
                if (hasFocus) {
                    val position = holder.bindingAdapterPosition
                    // Before the adapter is attached, recyclerView is null and the call is
                    // skipped.
                    adapter.recyclerView?.scrollToPosition(position)
                }
            }
            KIND_CHANNEL_FOCUS -> {
                val holder = owner as ChannelAdapter.ChannelViewHolder
                val adapter = target as ChannelAdapter
                holder.focusView.visibility = if (hasFocus) View.VISIBLE else View.GONE
                if (hasFocus) {
                    val position = holder.bindingAdapterPosition
                    adapter.recyclerView?.scrollToPosition(position)
                }
            }
            KIND_TV_MOVIE_FOCUS -> {
                val holder = owner as MovieAdapter.MovieViewHolder
                val adapter = target as MovieAdapter
                holder.focusView.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
                if (hasFocus) {
                    adapter.recyclerView?.scrollToPosition(holder.bindingAdapterPosition)
                }
            }
            else -> {
                val controller = owner as TvPlayerChannelController
                val context = target as Context
                if (hasFocus) {
                    controller.favoriteTvContainer.setBackgroundResource(R.drawable.shape_solid_rectangle_blue)
                    controller.channelToFavoriteTextView.visibility = View.VISIBLE
                    // The label follows the checkbox state read at the moment focus arrives.
                    controller.channelToFavoriteTextView.text = if (controller.channelToFavoriteCheckBox.isChecked) {
                        context.getString(R.string.in_the_favorite)
                    } else {
                        context.getString(R.string.to_favorite)
                    }
                } else {
                    controller.channelToFavoriteTextView.visibility = View.GONE
                    // A resource id of 0 clears the background set on focus gain.
                    controller.favoriteTvContainer.setBackgroundResource(0)
                }
            }
        }
    }
}
