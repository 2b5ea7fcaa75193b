/*
 * Shows movies as horizontal items with a poster, quality badge, name, year and rating, plus an
 * optional delete icon on each row. Data lives in the mutable movies list rather than in
 * ListAdapter's own list: updateMovies replaces that list and redraws every row, and getItemCount
 * reads it. Each view holder sends a row tap to the click callback. A tap on the delete icon goes
 * to MovieItemClickListener, which calls the delete callback and removes the row from movies.
 */
package app.ui.collections

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.setRating
import app.analytics.tintRatingImage
import app.details.ui.DetailsClickListener
import com.bumptech.glide.Glide
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class MovieListAdapter(
    val onItemClicked: (Movie) -> Unit,
    val onItemDelete: (Movie) -> Unit
) : ListAdapter<Movie, RecyclerView.ViewHolder>(MovieDiffCallback()) {
    /**
     * Backing list read by onBindViewHolder and getItemCount; MovieItemClickListener removes
     * entries from it directly.
     */
    var movies: MutableList<Movie> = mutableListOf()
    /**
     * Checked at bind time to show or hide the delete icon on every row, so a change shows only
     * after the rows are rebound.
     */
    var deleteMode: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The corner radius is read once for each created holder and kept on it for Glide's
        // rounding transform.
        val radiusPixels = parent.context.resources.getDimensionPixelSize(R.dimen.corner_radius)
        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_movie_horizontal, parent, false)
        return MovieViewHolder(itemView, onItemClicked, onItemDelete, radiusPixels)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as MovieViewHolder
        val movie = this.movies[position]

        holder.deleteView.visibility = if (deleteMode) {
            View.VISIBLE
        } else {
            View.GONE
        }

        holder.movie = movie

        holder.qualityView.text = movie.quality
        // An empty quality string hides the badge, so no blank label is left on the poster.
        if (movie.quality.isEmpty()) {
            holder.qualityView.visibility = View.GONE
        } else {
            holder.qualityView.visibility = View.VISIBLE
        }

        holder.nameView.text = movie.name
        holder.yearView.text = movie.year
        holder.ratingView.setRating(movie.zonaRating)
        holder.starView.tintRatingImage(movie.zonaRating)
        // CenterCrop runs before RoundedCorners, so the rounding applies to the cropped poster;
        // the placeholder shows while the image loads.
        Glide.with(holder.itemView.context)
            .load(movie.coverUrl)
            .transform(CenterCrop(), RoundedCorners(holder.cornerRadius))
            .placeholder(R.drawable.ic_movie_placeholder)
            .into(holder.posterView)
    }

    fun updateMovies(newList: List<Movie>) {
        this.movies = newList.toMutableList()
        // The list bypasses ListAdapter.submitList, so no diff runs and every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return movies.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class MovieViewHolder(
        itemView: View,
        onItemClicked: (Movie) -> Unit,
        onItemDelete: (Movie) -> Unit,
        val cornerRadius: Int
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set in onBindViewHolder so the row and delete listeners can read the movie bound when
         * they are tapped.
         */
        var movie: Movie? = null

        val posterView: AppCompatImageView = itemView.findViewById(R.id.view_image)
        val qualityView: AppCompatTextView = itemView.findViewById(R.id.tv_quality)

        val nameView: AppCompatTextView = itemView.findViewById(R.id.tv_name)
        val yearView: AppCompatTextView = itemView.findViewById(R.id.tv_year)
        val ratingView: AppCompatTextView = itemView.findViewById(R.id.rating_tv)

        val deleteView: AppCompatImageView = itemView.findViewById(R.id.delete_image_view)
        val starView: ImageView = itemView.findViewById(R.id.star_iv)

        init {
            itemView.setOnClickListener(
                DetailsClickListener(this, onItemClicked, 3)
            )

            deleteView.setOnClickListener(
                MovieItemClickListener(this, onItemDelete, this@MovieListAdapter, 0)
            )
        }
    }

    /**
     * Rows match by id and count as unchanged only when equals holds for the whole Movie.
     */
    class MovieDiffCallback : DiffUtil.ItemCallback<Movie>() {
        override fun areItemsTheSame(oldItem: Movie, newItem: Movie): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Movie, newItem: Movie): Boolean {
            return oldItem == newItem
        }
    }
}
