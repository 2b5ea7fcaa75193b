package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.setRating
import app.analytics.tintRatingImage
import com.bumptech.glide.Glide
import app.ui.click2.ActionClickListener2
import app.ui.click2.RouterClickListener
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import ui.banner.BannerViewHolder
import ui.diff.MovieDiffCallback

/**
 * PagingDataAdapter for the TV home-screen
 */
@Suppress("DEPRECATION")
class MovieListAdapter(
    val onMovieClicked: (Movie) -> Unit,
    val showBanner: Boolean,
    val onBannerClicked: () -> Unit
) : PagingDataAdapter<Movie, RecyclerView.ViewHolder>(MovieDiffCallback()) {

    /**
     * Set in onAttachedToRecyclerView and null until then, so both restoreFocus and the focus
     * listener do nothing before attachment.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Written by ItemClickListener2 on a movie click. While it is null, restoreFocus does nothing.
     */
    var focusedPosition: Int? = null

    companion object {
        /** Marks a [BannerViewHolder] item type. */
        private const val BANNER_VIEW_TYPE = 1

        /** Default view-type assigned to regular [MovieViewHolder] items. */
        private const val MOVIE_VIEW_TYPE = 0
    }

    /**
     * RecyclerView.ViewHolder for a single movie card in the TV movie grid.
     *
     * @param view The inflated item view.
     * @param cornerRadius Corner radius applied to the cover thumbnail.
     */
    inner class MovieViewHolder(view: View, val cornerRadius: Int) : RecyclerView.ViewHolder(view) {
        val containerLayout: ConstraintLayout = view.findViewById(R.id.itemMovieContainerLayout)
        val coverImage: ImageView = view.findViewById(R.id.view_image)
        val qualityText: TextView = view.findViewById(R.id.tv_quality)
        val ratingText: TextView = view.findViewById(R.id.ratingTxtView)
        val ratingIcon: ImageView = view.findViewById(R.id.ratingImgView)
        val nameText: TextView = view.findViewById(R.id.tv_name)
        val yearText: TextView = view.findViewById(R.id.tv_year)
        val focusOverlay: View = view.findViewById(R.id.view_show_focus)
    }

    /** Restore focus to the previously focused item. */
    fun restoreFocus() {
        // The safe cast yields null for a missing or banner holder, and in that case no focus is
        // requested.
        focusedPosition?.let { recyclerView?.findViewHolderForAdapterPosition(it) as? MovieViewHolder }?.apply {
            // In touch mode Android refuses requestFocus on a view that is not focusable in touch
            // mode. The flag is enabled only around the request and then cleared again.
            containerLayout.isFocusableInTouchMode = true
            containerLayout.requestFocus()
            containerLayout.isFocusableInTouchMode = false
        }
    }

    /**
     * Binds movie or banner data to the ViewHolder and loads the image via Glide.
     *
     * @param holder The target ViewHolder.
     * @param position Adapter position of the item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MovieViewHolder -> {
                // Paging can return a null placeholder, and such a holder is left unbound.
                val movie = getItem(position)
                movie?.let {
                    Glide.with(holder.coverImage.context).load(movie.coverUrl)
                        .transform(CenterCrop(), RoundedCorners(holder.cornerRadius))
                        .placeholder(R.drawable.ic_tv_movie_placeholder)
                        .into(holder.coverImage)
                    if (movie.quality.isNotEmpty()) {
                        holder.qualityText.visibility = View.VISIBLE
                        holder.qualityText.text = movie.quality
                    } else {
                        holder.qualityText.visibility = View.GONE
                    }
                    holder.nameText.text = movie.name
                    holder.yearText.text = movie.year
                    holder.ratingText.setRating(movie.zonaRating)
                    holder.ratingIcon.tintRatingImage(movie.zonaRating)
                    // Kind 0 selects the movie branch in both FocusChangeListener and
                    // ItemClickListener2. Both listeners are rebuilt on each bind so that they
                    // refer to this holder and movie.
                    holder.containerLayout.onFocusChangeListener =
                        FocusChangeListener(holder, this, 0)
                    holder.containerLayout.setOnClickListener(ItemClickListener2(this, holder, movie, 0))
                }
            }
            is BannerViewHolder -> {
                // The banner is bound only once its item has loaded.
                if (getItem(position) != null) {
                    holder.apply {
                        bannerButton.text = buttonText
                        bannerImage.setOnClickListener(RouterClickListener(holder, 10))
                        bannerButton.setOnClickListener(ActionClickListener2(holder, 7))
                        bannerContainer.onFocusChangeListener = FocusListener(holder, 1)
                        // Glide signs a drawable resource load with the app version and the UI
                        // night mode, so switching between day and night loads the banner again
                        // instead of serving it from cache.
                        Glide.with(bannerImage.context).load(R.drawable.banner_new_year)
                            .transform(CenterCrop(), RoundedCorners(cornerRadius))
                            .placeholder(R.drawable.ic_tv_movie_placeholder)
                            .into(bannerImage)
                    }
                }
            }
        }
    }

    /**
     * Returns the view type for a given position.
     * Position 0 is reserved for the promotional banner when [showBanner] is true.
     *
     * @param position Adapter position.
     * @return [BANNER_VIEW_TYPE] or [MOVIE_VIEW_TYPE].
     */
    override fun getItemViewType(position: Int): Int {
        return if (showBanner) {
            // The banner type needs showBanner, position 0 and an item whose id is 0. A null item
            // at position 0 falls back to the movie type.
            if (position == 0 && getItem(position)?.id == 0L) BANNER_VIEW_TYPE
            else MOVIE_VIEW_TYPE
        } else super.getItemViewType(position)
    }

    /** Captures the [RecyclerView] reference so focus restoration can call findViewHolderForAdapterPosition. */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Stored before super so that restoreFocus and the focus listeners can reach the list.
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    /**
     * Inflates the correct layout for the given [viewType] and wraps it in the matching ViewHolder.
     *
     * @param parent The parent RecyclerView.
     * @param viewType One of the type constants; unknown types fall back to the movie card.
     * @return The created ViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getDimension returns pixels as a float, and toInt truncates the value, so 6.6 becomes 6.
        val cornerRadius = parent.context.resources.getDimension(R.dimen.tv_corner_radius).toInt()
        return when (viewType) {
            MOVIE_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_movie, parent, false)
                MovieViewHolder(view, cornerRadius)
            }
            BANNER_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_banner, parent, false)
                val caption = parent.context.getString(R.string.banner_btn_text_watch)
                BannerViewHolder(view, caption, onBannerClicked, cornerRadius)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_movie, parent, false)
                MovieViewHolder(view, cornerRadius)
            }
        }
    }
}
