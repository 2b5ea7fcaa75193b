/*
 * Shows one season's episodes as cards that all carry the movie's cover image and duration, plus a
 * numbered episode label. The adapter keeps the episode list and gives each new holder the click
 * callback, the movie, the selected key and a corner radius. On bind, a holder shows or hides the
 * watched marker, highlights the card whose key equals the selected key, and loads the cover
 * through Glide. Assigning the list triggers no refresh, so the owner must notify the adapter
 * afterwards.
 */
package seasons

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import androidx.appcompat.content.res.AppCompatResources
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * The adapter never invokes onLastEpisode itself; the owning season row calls it with the index of
 * the selected episode.
 */
class EpisodeAdapter(
    private val onEpisodeClicked: (Episode) -> Unit,
    private val movie: Movie,
    val selectedEpisodeKey: String?,
    val onLastEpisode: (Int) -> Unit,
) : RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder>() {

    /**
     * Replacing this list does not notify the view; SeasonAdapter calls notifyDataSetChanged after
     * setting it.
     */
    var episodes: List<Episode> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        // Read in pixels once per created holder and reused for every cover that holder loads.
        val cornerRadius = parent.context.resources.getDimensionPixelSize(R.dimen.corner_radius)
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = inflater.inflate(R.layout.item_episode, parent, false)
        return EpisodeViewHolder(view, onEpisodeClicked, movie, selectedEpisodeKey, cornerRadius)
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val episode = episodes[position]
        holder.bind(episode)
    }

    override fun getItemCount(): Int = episodes.size

    class EpisodeViewHolder(
        view: View,
        private val onEpisodeClicked: (Episode) -> Unit,
        private val movie: Movie,
        private val selectedEpisodeKey: String?,
        private val cornerRadius: Int,
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Updated on every bind so the single listener set in init reports the episode a recycled
         * view currently shows; while null, taps do nothing.
         */
        var episode: Episode? = null

        private val coverImage: AppCompatImageView = view.findViewById(R.id.episode_cover_iv)!!
        private val titleView: AppCompatTextView = view.findViewById(R.id.episode_title_tv)!!
        private val durationView: AppCompatTextView = view.findViewById(R.id.duration_tv)!!
        private val watchedLayout: LinearLayout = view.findViewById(R.id.watchedLayout)!!
        private val coverLayout: ConstraintLayout = view.findViewById(R.id.episode_cover_iv_layout)!!

        init {
            view.setOnClickListener { episode?.let { onEpisodeClicked(it) } }
        }

        fun bind(episode: Episode) {
            this.episode = episode

            // isWatched is nullable, so null counts as not watched and hides the marker.
            if (episode.isWatched == true) watchedLayout.visibility = View.VISIBLE
            else watchedLayout.visibility = View.GONE

            // The currently selected episode is highlighted with a blue border and title
            if (episode.episode_key == selectedEpisodeKey) {
                coverLayout.background = AppCompatResources.getDrawable(itemView.context , R.drawable.selected_episode_blue_borders)
                titleView.setTextColor(itemView.resources.getColor(R.color.content_blue_color))
            }
            else {
                coverLayout.background = AppCompatResources.getDrawable(itemView.context , R.drawable.background_cover_image)
                titleView.setTextColor(itemView.resources.getColor(R.color.toolbar_color))
            }
            // The format string receives the episode's number.
            titleView.text = itemView.resources.getString(R.string.episode_episode, episode.episode)
            // Every card shows the movie's duration, not a per-episode value.
            durationView.text = movie.duration

            // Each card loads the same movie cover, with CenterCrop applied before RoundedCorners
            // so the rounding fits the cropped image.
            Glide.with(itemView).load(movie.coverUrl)
                .placeholder(R.drawable.ic_episode_placeholder)
                .transform(CenterCrop(), RoundedCorners(cornerRadius))
                .into(coverImage)
        }

        companion object {
            const val INITIAL_INDEX = 0
        }
    }
}
