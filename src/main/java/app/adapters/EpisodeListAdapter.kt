package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.Glide
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * RecyclerView adapter for the TV episode list panels.
 * Each card shows a cover image and a watched-badge when the episode has been viewed.
 */
class EpisodeListAdapter(
    val onEpisodeClicked: (Episode) -> Unit,
    val movie: Movie,
    val selectedEpisodeKey: String?,
    val onLastEpisode: (Int) -> Unit
) : RecyclerView.Adapter<EpisodeListAdapter.EpisodeViewHolder>() {

    /**
     * Read by index in onBindViewHolder and sized by getItemCount, so the two always agree on the
     * same list.
     */
    var episodes = listOf<Episode>()
    var rv: RecyclerView? = null

    /**
     * Holds a single episode card and its cover image, title, and watched indicator.
     *
     * @property view The item's root view.
     * @param onEpisodeClicked Called when the user selects this episode.
     * @property movie The parent movie providing the cover image URL and duration.
     * @property episodeKey The currently selected episode key used to highlight the active card.
     */
    inner class EpisodeViewHolder(
        val view: View,
        onEpisodeClicked: (Episode) -> Unit,
        val movie: Movie,
        val episodeKey: String?
    ) : RecyclerView.ViewHolder(view) {
        val coverImage: AppCompatImageView = view.findViewById(R.id.episode_cover_iv)
        val titleText: AppCompatTextView = view.findViewById(R.id.episode_title_tv)
        val durationText: AppCompatTextView = view.findViewById(R.id.duration_tv)
        val watchedBadge: LinearLayout = view.findViewById(R.id.watchedLayout)
        val coverContainer: ConstraintLayout = view.findViewById(R.id.episode_cover_iv_layout)
        val focusView: View = view.findViewById(R.id.focusView)
        var episode: Episode? = null

        init {
            // Reads the holder's episode at click time, so a reused holder reports the episode it
            // was last bound to; before the first bind the click does nothing.
            view.setOnClickListener { episode?.let(onEpisodeClicked) }
        }
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val episode = episodes[position]
        holder.apply {
            this.episode = episode
            // Both branches are set because holders are reused; otherwise a badge from an earlier
            // episode would stay visible.
            if (episode.isWatched) watchedBadge.visibility = View.VISIBLE else watchedBadge.visibility = View.GONE
            // Replaced on every bind; the focus overlay depends only on focus, not on selection.
            view.setOnFocusChangeListener { _, hasFocus -> focusView.isVisible = hasFocus }

            // Show border if selected episode
            if (this.episode?.episode_key == holder.episodeKey) {
                coverContainer.background = AppCompatResources.getDrawable(itemView.context, R.drawable.is_selected)
            } else {
                // Both branches assign a background so a reused holder never keeps another
                // episode's selection border. A null selected key matches episodes whose key is
                // also null.
                coverContainer.background = AppCompatResources.getDrawable(itemView.context, R.drawable.background_cover_image)
            }

            titleText.text = view.resources.getString(R.string.episode_episode, episode.episode)
            // Every card shows the parent movie's duration and cover, not per-episode values.
            durationText.text = holder.movie.duration
            Glide.with(holder.itemView).load(holder.movie.coverUrl)
                .placeholder(R.drawable.ic_zona_logo_tv).transform(CenterCrop(), RoundedCorners(4))
                .into(holder.coverImage)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tv_episode, parent, false)
        // All holders share one callback, movie and selected key, and each is a val that stays
        // fixed for the adapter's lifetime.
        return EpisodeViewHolder(view, onEpisodeClicked, movie, selectedEpisodeKey)
    }

    /** Returns the number of episodes in the list. */
    override fun getItemCount() = episodes.size

    /** Stores the RecyclerView this adapter is attached to. */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.rv = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }
}
