/*
 * Lists search results with a poster, title, rating, year, countries and genres, and hands the
 * tapped movie to a callback. Like MovieListAdapter, it keeps its own movies list and takes its
 * item count from it. It reuses MovieListAdapter.MovieDiffCallback for diffing. Assigning movies
 * does not notify the adapter, so the caller must trigger a refresh after changing it.
 */
package app.ui.collections

import ads.support.TvPayloadClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.setRating
import app.analytics.tintRatingImage
import com.bumptech.glide.Glide
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class SearchResultAdapter(
        val onItemClicked: (Movie) -> Unit
) : ListAdapter<Movie, RecyclerView.ViewHolder>(MovieListAdapter.MovieDiffCallback()) {
    /**
     * Replaced as a whole; an empty list gives zero rows.
     */
    var movies: List<Movie> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_search_result, parent, false)
        return SearchResultViewHolder(itemView, onItemClicked)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as SearchResultViewHolder
        // The position indexes movies directly; getItemCount keeps it below movies.size.
        val movie = this.movies[position]
        holder.movie = movie
        holder.titleView.text = movie.name
        holder.ratingView.setRating(movie.zonaRating)
        holder.starView.tintRatingImage(movie.zonaRating)
        holder.yearView.text = movie.year
        holder.countriesView.text = movie.countries
        holder.genresView.text = movie.genres
        // Unlike MovieListAdapter, the corner radius is a fixed 24 pixels and no placeholder is
        // set.
        Glide
                .with(holder.itemView)
                .load(movie.coverUrl)
                .transform(CenterCrop(), RoundedCorners(24))
                .into(holder.posterView)
    }

    override fun getItemCount(): Int {
        return movies.size
    }

    class SearchResultViewHolder(itemView: View, onItemClicked: (Movie) -> Unit) : RecyclerView.ViewHolder(itemView) {
        /**
         * This block runs before the fields declared below it are initialized, so the listener is
         * given the holder itself and none of its views.
         */
        init {
            this.itemView.setOnClickListener(
                    TvPayloadClickListener(this, onItemClicked, 1)
            )
        }

        /**
         * Holds the movie bound to this row, assigned in onBindViewHolder.
         */
        var movie: Movie? = null

        val posterView: ImageView = itemView.findViewById(R.id.movie_image)
        val titleView: TextView = itemView.findViewById(R.id.titleTextView)
        val ratingView: TextView = itemView.findViewById(R.id.rating_tv)
        val starView: ImageView = itemView.findViewById(R.id.star_iv)

        val yearView: TextView = itemView.findViewById(R.id.year_tv)
        val countriesView: TextView = itemView.findViewById(R.id.countryTextView)
        val genresView: TextView = itemView.findViewById(R.id.genresTextView)
    }
}
