/*
 * Lists seasons as collapsible rows, each holding a horizontal list of its episodes built with
 * EpisodeAdapter. Open or closed state lives in the adapter's map keyed by position; taps and the
 * selected-episode auto-open write it through the onExpanded callback, and bind reads it back so
 * recycled rows restore their state. Each bind builds a fresh inner adapter and layout manager,
 * fills in the episodes and, when one matches the selected key, opens the row and scrolls to that
 * episode. Setting seasons triggers no refresh, so the owner must notify the adapter.
 */
package seasons

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.content.res.AppCompatResources
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.lite.R

class SeasonAdapter(
    private val onEpisodeClicked: (Episode) -> Unit,
    private val movie: Movie,
    private val selectedEpisodeKey: String?,
) : RecyclerView.Adapter<SeasonAdapter.SeasonViewHolder>() {

    var seasons: List<Season> = emptyList()
    /**
     * Keyed by position rather than by season, so an entry describes whichever season sits at that
     * position; a missing entry reads as collapsed.
     */
    private val expandedStates = mutableMapOf<Int, Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeasonViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_season, parent, false)
        // The lambda writes into this adapter's map, so every holder shares one state store that
        // outlives recycling.
        return SeasonViewHolder(view,
            onExpanded = { expanded, position ->
                expandedStates[position] = expanded
            },
            onEpisodeClicked,
            movie,
            selectedEpisodeKey
        )
    }

    override fun onBindViewHolder(holder: SeasonViewHolder, position: Int) {
        val season = seasons[position]
        // Uses the same position key that the click handler writes to.
        holder.bind(season, expandedStates[holder.bindingAdapterPosition] ?: false)
    }

    override fun getItemCount() = seasons.size

    class SeasonViewHolder(
        view: View,
        val onExpanded: (Boolean, Int) -> Unit,
        private val onEpisodeClicked: (Episode) -> Unit,
        private val movie: Movie,
        private val selectedEpisodeKey: String?,
    ) : RecyclerView.ViewHolder(view) {

        var season: Season? = null
        var expanded: Boolean = false
        /**
         * Replaced with a new EpisodeAdapter on every bind.
         */
        private var episodeAdapter: EpisodeAdapter? = null

        val seasonRow: ConstraintLayout = view.findViewById(R.id.containerSeasonRow)!!
        val titleView: TextView = view.findViewById(R.id.title_season_name)!!
        val expandIcon: ImageView = view.findViewById(R.id.expandBtn)!!
        val recyclerContainer: LinearLayout = view.findViewById(R.id.recycler_container)!!
        val episodesRecycler: RecyclerView = view.findViewById(R.id.inner_recycler_series)!!
        init {
            // A tap flips the local flag, records it under the current position, then redraws, so
            // a later rebind at this position shows the same state.
            view.setOnClickListener {
                this.expanded = !expanded
                onExpanded.invoke(expanded, this.bindingAdapterPosition)
                showExpanded(expanded)
            }
        }

        fun bind(season: Season, expanded: Boolean) {
            this.season = season
            // Overrides whatever state the recycled holder had from its previous season.
            this.expanded = expanded

            titleView.text = season.title
            showExpanded(expanded)

            val recyclerView = episodesRecycler
            // Called for the selected episode: expands this season and scrolls to it
            episodeAdapter = EpisodeAdapter({
                onEpisodeClicked.invoke(it)
            }, movie, selectedEpisodeKey, { lastIndex ->
                this.expanded = true
                onExpanded.invoke(this.expanded, this.bindingAdapterPosition)
                showExpanded(true)
                recyclerView.scrollToPosition(lastIndex)
            })
            recyclerView.adapter = episodeAdapter
            // Horizontal and not reversed, so index 0 is the leftmost card.
            recyclerView.layoutManager =
                LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)

            // Tells the inner list that adapter changes do not alter its own size.
            recyclerView.setHasFixedSize(true)

            val adapter = episodeAdapter
            if (adapter != null) {
                // A season with null episodes gets an empty list, so it shows no cards and nothing
                // triggers the auto-open.
                val episodes = season.episodes ?: emptyList()
                adapter.episodes = episodes

                // The callback fires once per matching episode. indexOf returns the first equal
                // item's index.
                for (episode in episodes) {
                    if (episode.episode_key == adapter.selectedEpisodeKey) {
                        // With episode keys a, b, c and selected key b, indexOf returns 1 and
                        // onLastEpisode(1) opens the row and scrolls to position 1.
                        val lastIndex = adapter.episodes.indexOf(episode)
                        adapter.onLastEpisode.invoke(lastIndex)
                    }
                }
                // Needed because assigning episodes alone does not refresh the inner list.
                adapter.notifyDataSetChanged()
            }

        }

        /** Shows the episodes and the open or closed look of the row for the given state. */
        private fun showExpanded(expanded: Boolean) {
            // The container and the inner list are toggled together, so a collapsed row takes no
            // space for episodes.
            recyclerContainer.visibility = if (expanded) View.VISIBLE else View.GONE
            episodesRecycler.visibility = if (expanded) View.VISIBLE else View.GONE
            if (expanded) {
                expandIcon.setImageDrawable(AppCompatResources.getDrawable(itemView.context , R.drawable.ic_colllapsed_true))
                // The open state uses the selected ripple and the blue title colour; the closed
                // branch below restores the unselected look.
                seasonRow.background = itemView.resources.getDrawable(R.drawable.ripple_background_selected)
                titleView.setTextColor(itemView.context.resources.getColor(R.color.content_blue_color))
            } else {
                seasonRow.background =
                    itemView.resources.getDrawable(R.drawable.ripple_background_unselected)
                expandIcon.setImageDrawable(AppCompatResources.getDrawable(itemView.context , R.drawable.ic_collapsed_season))
                titleView.setTextColor(itemView.context.resources.getColor(R.color.selected_item_color))
            }
        }

        companion object {
            const val INITIAL_INDEX = 0
        }
    }
}
