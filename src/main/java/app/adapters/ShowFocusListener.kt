/*
 * Handles focus changes for episode and genre items, chosen by kind, casting owner and holder in
 * each branch. For kind 0, owner is the EpisodeViewHolder and holder is the EpisodeListAdapter.
 * Gaining focus shows the overlay, tints the title content_blue_color and scrolls rv to the item;
 * losing it hides the overlay and sets the title to white. Any other kind treats owner as
 * GenreFilterAdapter and holder as its view holder, scrolling to the item and giving it a blue
 * background on focus.
 */
package app.adapters

import android.util.Log
import android.view.View
import filter.GenreFilterAdapter
import mobi.quasatec.lite.R

class ShowFocusListener(
    private val owner: Any,
    private val holder: Any,
    private val kind: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                val episodeViewHolder = owner as EpisodeListAdapter.EpisodeViewHolder
                val episodeAdapter = holder as EpisodeListAdapter
                Log.d("Focus", "episodeContainer, episode: ${episodeViewHolder.titleText}, hasFocus:$hasFocus")
                episodeViewHolder.focusView.visibility = if (hasFocus) View.VISIBLE else View.GONE
                if (hasFocus) {
                    episodeAdapter.rv?.scrollToPosition(episodeViewHolder.bindingAdapterPosition)
                    episodeViewHolder.titleText.setTextColor(episodeViewHolder.itemView.resources.getColor(R.color.content_blue_color))
                } else episodeViewHolder.titleText.setTextColor(episodeViewHolder.itemView.resources.getColor(R.color.white))
            }
            else -> {
                val genreAdapter = owner as GenreFilterAdapter
                val genreViewHolder = holder as GenreFilterAdapter.GenreViewHolder
                if (hasFocus) {
                    genreAdapter.recyclerView?.scrollToPosition(genreViewHolder.bindingAdapterPosition)
                    genreViewHolder.container.setBackgroundResource(R.drawable.shape_solid_rectangle_blue)
                } else genreViewHolder.container.setBackgroundResource(0)
            }
        }

    }
}
