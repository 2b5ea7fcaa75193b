/*
 * Shows paged movie search results as rows of poster, title, year, rating, countries, genres and
 * an optional quality badge, and reports a tapped row's movie to the caller. The adapter creates
 * one holder type and reads the corner radius in pixels once per holder, so binding a poster does
 * not look the resource up again. Binding writes the current movie into the holder, and the
 * holder's click listener reads that field when clicked, so a click reports the movie last bound
 * to that row.
 */
package app.moviesearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R

import app.analytics.setRating
import app.analytics.tintRatingImage

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import ui.diff.MovieDiffCallback

class MovieSearchAdapter(val onItemClick: (Movie) -> Unit) :
    PagingDataAdapter<Movie, RecyclerView.ViewHolder>(MovieDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem returns null for a position the paging library has not loaded yet. Such a row is
        // not rebound here and keeps whatever the holder showed before.
        val movie = getItem(position)
        movie?.let {
            // onCreateViewHolder only ever creates MovieViewHolder, so this cast holds for every
            // holder this adapter receives.
            with(holder as MovieViewHolder) {
                this.movie = it
                Glide
                    .with(posterImage)
                    .load(movie.coverUrl)
                    .placeholder(R.drawable.ic_movie_placeholder)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(cornerRadius)
                    )
                    .into(posterImage)
                // Both branches set visibility because holders are recycled. A blank or
                // whitespace-only quality such as " " hides the badge; without the GONE branch a
                // previous row's badge would stay visible.
                if (movie.quality.trim().isNotBlank()) {
                    qualityView.visibility = View.VISIBLE
                    qualityView.text = movie.quality
                } else {
                    qualityView.visibility = View.GONE
                }
                titleView.text = movie.name
                yearView.text = movie.year
                ratingView.setRating(movie.zonaRating)
                starIcon.tintRatingImage(movie.zonaRating)

                countryView.text = movie.countries
                genresView.text = movie.genres
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cornerRadius = parent.context.resources.getDimensionPixelSize(R.dimen.corner_radius)
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false)
        return MovieViewHolder(itemView, onItemClick, cornerRadius)
    }

    class MovieViewHolder(itemView: View, val onItemClick: (Movie) -> Unit, val cornerRadius: Int) :
        RecyclerView.ViewHolder(itemView) {
        val posterImage: ImageView = itemView.findViewById(R.id.movie_image)
        val titleView: TextView = itemView.findViewById(R.id.titleTextView)
        val starIcon: ImageView = itemView.findViewById(R.id.star_iv)
        val ratingView: TextView = itemView.findViewById(R.id.rating_tv)
        val yearView: TextView = itemView.findViewById(R.id.year_tv)
        val countryView: TextView = itemView.findViewById(R.id.countryTextView)
        val genresView: TextView = itemView.findViewById(R.id.genresTextView)
        val qualityView: TextView = itemView.findViewById(R.id.movie_quality)
        /**
         * This is null until the first bind, so a click on a row that was never bound does
         * nothing.
         */
        var movie: Movie? = null

        init {
            itemView.setOnClickListener { onClick(it) }
        }

        private fun onClick(view: View) {
            movie?.let { onItemClick.invoke(it) }
        }
    }
}
