/*
 * Handles a click according to an integer kind. Kind 0 passes the episode bound to an episode row
 * holder to a callback. Any other kind hands a movie to a MovieAdapter2.
 */
package app.episodes

import android.view.View
import app.adapters.MovieAdapter2
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie

class ActionClickListener(private val target: Any, private val arg: Any, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // The casts throw ClassCastException if target and arg do not match the kind
                // given.
                val holder = target as EpisodesAdapter.EpisodeViewHolder
                @Suppress("UNCHECKED_CAST")
                val cb = arg as (Episode) -> Unit
                holder.episode?.let { cb(it) }
            }
            else -> {
                val adapter = target as MovieAdapter2
                val movie = arg as Movie
                adapter.onMovieClicked(movie)
            }
        }
    }
}
