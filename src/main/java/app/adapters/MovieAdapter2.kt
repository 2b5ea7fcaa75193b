/*
 * Shows a fixed list of movies as poster cards and marks currentMovie with a gold frame. Each
 * holder gets one ClickHandler at creation, which passes the clicked Movie to onMovieClicked. Each
 * bind gives the holder's container a new MovieFocusListener, which switches the frame to blue
 * while focused and to gold or none afterward. The recyclerView field, set on attach, lets that
 * listener scroll the focused row into view.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.analytics.setRating
import app.analytics.tintRatingImage
import app.episodes.ActionClickListener

import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

 class MovieAdapter2(
        val currentMovie: Movie?,
        val movies: List<Movie>,
        val onMovieClicked: (Movie) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until the adapter is attached; MovieFocusListener skips scrolling while it is null.
     */
    var recyclerView: RecyclerView? = null


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.layoutManager
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MovieViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_tv_movie, parent, false)
        ).run {
            itemView.setOnClickListener(ClickHandler(this@MovieAdapter2, this, MovieViewHolder.VIEW_TYPE))
            return this
        }
    }

    override fun getItemCount(): Int {
        return movies.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(movies[position]) {
            // The Movie is the outer receiver, so this@with names it. Plain quality and year
            // resolve to the holder's TextViews, which is why the movie's fields are reached
            // through this@with.
            with(holder as MovieViewHolder) viewHolder@{
                com.bumptech.glide.Glide.with(poster.context)
                        .load(coverUrl)

                        .transform(
                                CenterCrop(),
                                RoundedCorners(itemLimit)
                        )
                        .placeholder(R.drawable.ic_tv_movie_placeholder)
                        .into(poster)

                quality.text = this@with.quality
                // True when any of the movie's source types equals the string "4", since splitting
                // "4" on commas yields only that value. True sets white text; false sets the
                // toolbar color.
                val is4k = this@with.movieSourceTypes.any { "4".split(",").contains(it) }
                val color = if (is4k) R.color.tv_white else R.color.toolbar_color
                title.setTextColor(title.context.resources.getColor(color))
                year.setTextColor(year.context.resources.getColor(color))
                title.text = name
                year.text = this@with.year
                ratingText.setRating(this@with.zonaRating)
                ratingImgView.tintRatingImage(this@with.zonaRating)
                // Only the matching id gets the BACKGROUND frame at bind; every other row is
                // reset to NONE.
                if (this@MovieAdapter2.currentMovie != null && this@with.id == this@MovieAdapter2.currentMovie.id) {
                    // Holders are reused, so the else branch is needed to clear a gold frame left
                    // by a movie bound to this holder earlier.
                    holder.setFocusState(FocusState.BACKGROUND)
                } else {
                    holder.setFocusState(FocusState.NONE)
                }
                // Built on each bind so the listener compares against the movie now shown, not the
                // one the holder first carried.
                container.onFocusChangeListener = MovieFocusListener(this@MovieAdapter2, holder, this@with)
                container.setOnClickListener(ActionClickListener(this@MovieAdapter2, this@with, 1))
            }
        }
    }

    class MovieViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val itemLimit = 9

        val container: ConstraintLayout = view.findViewById(R.id.itemMovieContainerLayout)
        val poster: ImageView = view.findViewById(R.id.view_image)
        val quality: TextView = view.findViewById(R.id.tv_quality)
        val title: TextView = view.findViewById(R.id.tv_name)
        val year: TextView = view.findViewById(R.id.tv_year)
        val ratingText: TextView = view.findViewById(R.id.ratingTxtView)
        val ratingImgView: ImageView = view.findViewById(R.id.ratingImgView)
        val focusView: View = view.findViewById(R.id.view_show_focus)


        /**
         * Maps each state to the overlay: NONE hides it, SELECTED shows a blue rectangle and
         * BACKGROUND shows a gold one.
         */
        fun setFocusState(state: FocusState) {
            when (state) {
                FocusState.NONE -> {
                    focusView.visibility = View.GONE
                }
                FocusState.SELECTED -> {
                    focusView.visibility = View.VISIBLE
                    focusView.background =
                            poster.context.resources.getDrawable(R.drawable.shape_rectangle_blue)

                }
                FocusState.BACKGROUND -> {
                    focusView.visibility = View.VISIBLE
                    focusView.background =
                            poster.context.resources.getDrawable(R.drawable.shape_rectangle_gold)

                }
            }
        }

        companion object {
            const val VIEW_TYPE = 0

        }
    }
}
