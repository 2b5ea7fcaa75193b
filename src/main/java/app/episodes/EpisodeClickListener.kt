/*
 * Forwards a row click to the callback with the holder's currently bound episode, and does nothing
 * while no episode is bound.
 */
package app.episodes

import android.view.View
import mobi.quasatec.data.model.Episode

class EpisodeClickListener(
    private val holder: EpisodesAdapter.EpisodeViewHolder,
    private val callback: (Episode) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View?) {
        holder.episode?.let { callback(it) }
    }
}
