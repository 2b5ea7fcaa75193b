/*
 * Shows movies as poster cards. onCreateViewHolder inflates item_movie and builds a holder that
 * looks up its views once; onBindViewHolder fills them by position from the adapter's movies
 * property. The row count comes from movies as well, while MovieDiffCallback is handed to
 * ListAdapter to compare items by id and by equality. Every holder receives the click callback
 * given to the adapter.
 */
package ui.movie.list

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
import android.view.LayoutInflater

class MovieListAdapter(
    private val onItemClicked: (Movie) -> Unit
) : ListAdapter<Movie, MovieListAdapter.MovieViewHolder>(MovieDiffCallback()) {

    var movies: List<Movie> = emptyList()

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        val movie = movies[position]
        // Holders are recycled, so the movie is reassigned on every bind; the holder, which is
        // what its click listener receives, carries the row's current movie.
        holder.movie = movie
        // INVISIBLE hides the quality label but keeps its space, so the row layout does not shift.
        holder.qualityView.visibility = View.INVISIBLE
        holder.nameView.text = movie.name
        holder.yearView.text = movie.year
        holder.ratingView.setRating(movie.zonaRating)
        holder.starView.tintRatingImage(movie.zonaRating)
        // Shows the placeholder until the cover loads, then crops it to fill the poster and rounds
        // its corners with a 24-pixel radius, in that order.
        Glide.with(holder.itemView).load(movie.coverUrl).placeholder(R.drawable.ic_movie_placeholder)
            .transform(CenterCrop(), RoundedCorners(24))
            .into(holder.posterView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        // Inflates the item layout for the parent without attaching it
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_movie, parent, false)
        return MovieViewHolder(view, onItemClicked)
    }

    override fun getItemCount() = movies.size


    class MovieViewHolder(
        view: View,
        onItemClicked: (Movie) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        var movie: Movie? = null

        /**
         * Each lookup ends in !!, so a layout missing any of these ids fails with
         * NullPointerException when the holder is created, not later when it is bound.
         */
        val posterView: AppCompatImageView = view.findViewById(R.id.view_image)!!
        val qualityView: AppCompatTextView = view.findViewById(R.id.tv_quality)!!
        val nameView: AppCompatTextView = view.findViewById(R.id.tv_name)!!
        val yearView: AppCompatTextView = view.findViewById(R.id.tv_year)!!
        val ratingView: AppCompatTextView = view.findViewById(R.id.rating_tv)!!
        val starView: ImageView = view.findViewById(R.id.star_iv)!!

        init {
            view.setOnClickListener(
                DetailsClickListener(
                    this,
                    onItemClicked,
                    2
                )
            )
        }
    }

    /**
     * Items match by id alone; contents need the whole Movie values to be equal.
     */
    class MovieDiffCallback : DiffUtil.ItemCallback<Movie>() {

        override fun areContentsTheSame(oldItem: Movie, newItem: Movie): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Movie, newItem: Movie): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
