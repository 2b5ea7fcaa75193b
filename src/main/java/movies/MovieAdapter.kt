/*
 * Shows movies as RecyclerView rows, each with a cover, name, year and rating, and reports a
 * tapped row's movie through onItemClicked. Rows are read by position from the mutable movies
 * list, both for the count and for binding, not from the list held by the ListAdapter base.
 * onCreateViewHolder builds MovieViewHolder instances that cache their child views.
 * onBindViewHolder then fills those views and records the bound movie so the holder's click
 * listener can pass it on.
 */
package movies

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import android.view.LayoutInflater
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.setRating
import app.analytics.tintRatingImage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import ui.movie.list.MovieListAdapter

class MovieAdapter(
    private val onItemClicked: (Movie) -> Unit
) : ListAdapter<Movie, RecyclerView.ViewHolder>(MovieListAdapter.MovieDiffCallback()) {

    /**
     * Backing list for getItemCount and onBindViewHolder, so rows shown depend only on what is
     * assigned here.
     */
    var movies = listOf<Movie>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns MovieViewHolder.
        val holder = holder as MovieViewHolder
        val movie = movies[position]

        // Holders are reused across positions, so storing the movie on every bind keeps the click
        // listener reporting the row currently shown.
        holder.movie = movie
        // The quality badge is hidden on every bind but still takes layout space, since INVISIBLE
        // is used rather than GONE.
        holder.qualityView.visibility = View.INVISIBLE
        holder.nameView.text = movie.name
        holder.yearView.text = movie.year

        holder.ratingView.setRating(movie.zonaRating)
        holder.starView.tintRatingImage(movie.zonaRating)

        // Glide ties the load to the item view's lifecycle and shows the placeholder until the
        // cover arrives. The image is center-cropped first, then given rounded corners of radius
        // 24. Loading into a reused ImageView replaces that view's earlier request.
        Glide.with(holder.itemView)
            .load(movie.coverUrl)
            .placeholder(R.drawable.ic_movie_placeholder)
            .transform(CenterCrop(), RoundedCorners(24))
            .into(holder.coverView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_movie, parent, false)
        return MovieViewHolder(view, onItemClicked)
    }

    override fun getItemCount() = movies.size

    class MovieViewHolder(
        view: View,
        onItemClicked: (Movie) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        val coverView: AppCompatImageView = view.findViewById(R.id.view_image)
        val qualityView: AppCompatTextView = view.findViewById(R.id.tv_quality)
        val nameView: AppCompatTextView = view.findViewById(R.id.tv_name)
        val yearView: AppCompatTextView = view.findViewById(R.id.tv_year)
        val ratingView: AppCompatTextView = view.findViewById(R.id.rating_tv)
        val starView: AppCompatImageView = view.findViewById(R.id.star_iv)

        /**
         * Null until the first bind, so a click before any bind is ignored.
         */
        var movie: Movie? = null

        init {
            view.setOnClickListener {
                movie?.let { onItemClicked(it) }
            }
        }

        companion object {
            const val ITEM_TYPE = 0
        }
    }
}
