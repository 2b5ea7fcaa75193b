/*
 * A paged list of movies that MovieDiffCallback keeps up to date, with a banner that may take the
 * first slot. getItemViewType chooses the banner (2) or a movie card (1). onCreateViewHolder
 * builds the matching holder, and onBindViewHolder binds it by its holder class.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.list.holders.BannerViewHolder
import app.list.holders.MovieViewHolder
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import ui.diff.MovieDiffCallback

class MoviePagingAdapter(
    val clickListener: (Movie) -> Unit,
    val onRecommedClicked: () -> Unit
) : PagingDataAdapter<Movie, RecyclerView.ViewHolder>(
    MovieDiffCallback()
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cornerRadius = parent.getContext().resources.getDimensionPixelSize(R.dimen.corner_radius)
        // Type 2 gets a banner holder wired to onRecommedClicked; every other type gets a
        // clickable movie card.
        if (viewType == 2) {
            return BannerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holiday, parent, false),
                cornerRadius,
                onRecommedClicked
            )
        }
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie, parent, false)
        // Unlike MovieListAdapter, movie cards here always get null as the third argument.
        val globalIndex: MovieViewHolder = MovieViewHolder(
            view,
            cornerRadius, null
        )
        view.setOnClickListener(MovieItemClickListener(this, globalIndex))
        return globalIndex
    }

    // getItem is protected, so the click listener reads items through this.
    fun getMovie(position: Int): Movie? = getItem(position)

    override fun getItemViewType(position: Int): Int {
        // Only position 0 can be a banner. It is one when the loaded first movie has id 0. A first
        // item that is null, or has any other id, gives type 1. For example, ids [0, 42] give
        // types [2, 1].
        return if (position == 0) {
            var movie: Movie? = getItem(0)
            if (movie != null) {
                val j: Long = movie.id
                if (j == 0L) {
                    2
                } else 1
            } else 1
        } else 1
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BannerViewHolder) {
            holder.bindBanner()
        } else if (holder is MovieViewHolder) {
            // A null item at this position, such as a placeholder, leaves the movie holder
            // unbound.
            val movie = getItem(position) ?: return
            holder.bindMovie(movie)
        }
    }
}
