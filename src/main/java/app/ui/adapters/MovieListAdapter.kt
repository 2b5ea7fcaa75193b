/*
 * Shows a fixed movies list in horizontal cards. Every holder gets the corner radius and the
 * optional movie, and its view gets a MovieViewClickListener with action 0. That listener finds
 * the clicked movie through this adapter's movies and clickListener.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.list.holders.MovieViewHolder
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R

class MovieListAdapter(
    val movies: List<Movie>, val movie: Movie?,
    val clickListener: (Movie) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return movies.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MovieViewHolder).bindMovie(movies[position])
    }

    /**
     * Builds the adapter with no movie, so every holder receives null as its third argument.
     */
    constructor(movies: List<Movie>, clickListener: (Movie) -> Unit) : this(
        movies,
        null,
        clickListener
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cornerRadius = parent.getContext().resources.getDimensionPixelSize(R.dimen.corner_radius)
        val view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_movie_horizontal, parent, false)
        val holder = MovieViewHolder(
            view,
            cornerRadius,
            movie
        )
        // The listener keeps the holder rather than a position, so the index is looked up on each
        // click and stays right after items move.
        view.setOnClickListener(MovieViewClickListener(this, holder, 0))
        return holder
    }
}
