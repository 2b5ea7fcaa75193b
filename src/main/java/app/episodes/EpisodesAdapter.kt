/*
 * Shows a season's episodes as RecyclerView rows, each titled with its 1-based position. The
 * selected episode is highlighted, and each row's button shows a watched or unwatched icon
 * depending on watchedKeys. Callers set episodes, selectedEpisodeKey and watchedKeys directly and
 * must then call a notify method, because assigning them does not refresh any row. A row click
 * moves the selection, redraws only the old and new rows, then passes the episode on; the watched
 * button only forwards to onMarkEpisode.
 */
package app.episodes

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mobi.quasatec.data.model.Episode
import mobi.quasatec.lite.R

class EpisodesAdapter(
    private val onEpisodeSelected: (Episode) -> Unit,
    private val onMarkEpisode: (Episode) -> Unit
) : RecyclerView.Adapter<EpisodesAdapter.EpisodeViewHolder>() {
    var episodes: List<Episode> = emptyList()
    var selectedEpisodeKey: String = ""
    /**
     * Keys of watched episodes, changed in place by the owning fragment, which then calls
     * notifyDataSetChanged.
     */
    var watchedKeys: ArrayList<String> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_episode_v3, parent, false)
        return EpisodeViewHolder(view, { ep ->
            val idx = episodes.indexOf(ep)
            if (idx >= 0) {
                val prevIdx = episodes.indexOfFirst { it.episode_key == selectedEpisodeKey }
                // A null episode_key is stored as an empty string.
                selectedEpisodeKey = ep.episode_key ?: ""
                // If the selection moves from row 2 to row 5, both rows rebind; clicking row 5
                // again redraws it only once.
                if (prevIdx >= 0 && prevIdx != idx) notifyItemChanged(prevIdx)
                notifyItemChanged(idx)
            }
            onEpisodeSelected(ep)
        }, { ep -> onMarkEpisode(ep) })
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val ep = episodes[position]
        holder.episode = ep

        if ( watchedKeys.contains(ep.episode_key) ) {
            Log.d("POPKA", "current episodekey = true, $watchedKeys")
            holder.markWatchedButton.setImageDrawable(holder.root.resources.getDrawable(R.drawable.ic_watched))
        } else {
            Log.d("POPKA", "current episodekey = false, $watchedKeys")
            holder.markWatchedButton.setImageDrawable(holder.root.resources.getDrawable(R.drawable.ic_not_watched))
        }

        // Numbering comes from the first equal element, not from position. So the item at position
        // 2 titled Pilot shows "3.Pilot", and equal duplicates share the first one's number.
        val idx = episodes.indexOf(ep) + 1
        holder.titleView.text = "$idx.${ep.title}"
        holder.subtitleView.text = ep.release_date

        // Check if this episode is selected
        if (selectedEpisodeKey == ep.episode_key) {
            holder.titleView.setTextColor(holder.itemView.resources.getColor(R.color.content_blue_color))
        } else {
            holder.titleView.setTextColor(holder.itemView.resources.getColor(R.color.white))
        }
    }

    override fun getItemCount(): Int = episodes.size

    inner class EpisodeViewHolder(
        val root: View,
        onEpisodeSelected: (Episode) -> Unit,
        onMarkEpisode: (Episode) -> Unit
    ) : RecyclerView.ViewHolder(root) {
        var episode: Episode? = null
        val titleView: TextView = root.findViewById(R.id.title_tv)
        val subtitleView: TextView = root.findViewById(R.id.subtitle_tv)
        val markWatchedButton: ImageButton = root.findViewById(R.id.mark_watched_i_btn)

        /**
         * Listeners are attached once per holder and read episode at click time, so rebinding to
         * another episode needs no new listeners.
         */
        init {
            root.setOnClickListener(EpisodeClickListener(this, onEpisodeSelected))
            markWatchedButton.setOnClickListener(ActionClickListener(this, onMarkEpisode, 0))
        }
    }
}
