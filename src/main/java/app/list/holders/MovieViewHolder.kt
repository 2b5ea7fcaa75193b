/*
 * Fills a movie poster card from a Movie: quality label, selection padding, name and year colours,
 * rating text and star tint, and the cover image loaded through Glide.
 */
package app.list.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R

import app.analytics.setRating
import app.analytics.tintRatingImage

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class MovieViewHolder(
    view: View,
    private val cornerRadius: Int,
    private val selectedMovie: Movie?
) : RecyclerView.ViewHolder(view) {

    private val posterView: ImageView = view.findViewById(R.id.view_image)!!
    private val qualityView: TextView = view.findViewById(R.id.tv_quality)!!
    private val nameView: TextView = view.findViewById(R.id.tv_name)!!
    private val yearView: TextView = view.findViewById(R.id.tv_year)!!
    private val ratingView: TextView = view.findViewById(R.id.rating_tv)!!
    private val starView: ImageView = view.findViewById(R.id.star_iv)!!

    fun bindMovie(movie: Movie) {
        // An empty quality string hides the label instead of showing a blank badge.
        qualityView.visibility = if (movie.quality.isEmpty()) View.GONE else View.VISIBLE
        qualityView.text = movie.quality
        // Only the movie whose id equals the one passed in at construction gets an 8-pixel inset
        // on every side; the else branch resets recycled views.
        if (selectedMovie != null && movie.id == selectedMovie.id) {
            posterView.setPadding(8, 8, 8, 8)
        } else {
            posterView.setPadding(0, 0, 0, 0)
        }

        // Splitting "4" on commas gives the one-element list ["4"], so this is true when any
        // source type equals "4".
        if (movie.movieSourceTypes.any { "4".split(",", ignoreCase = true, limit = 4).contains(it) }) {
            nameView.setTextColor(itemView.resources.getColor(R.color.white))
            yearView.setTextColor(itemView.resources.getColor(R.color.toolbar_color))
        } else {
            nameView.setTextColor(itemView.resources.getColor(R.color.toolbar_color))
            yearView.setTextColor(itemView.resources.getColor(R.color.status_bar_color))

        }

        nameView.text = movie.name
        yearView.text = movie.year
        ratingView.setRating(movie.zonaRating)
        starView.tintRatingImage(movie.zonaRating)

        // The placeholder shows until the cover URL loads; crop and rounded corners use the radius
        // given at construction.
        Glide.with(posterView.context)
            .load(movie.coverUrl)
            .transform(CenterCrop(), RoundedCorners(cornerRadius))
            .placeholder(R.drawable.ic_movie_placeholder)
            .into(posterView)
    }
}
