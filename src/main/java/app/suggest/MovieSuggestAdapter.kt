/*
 * Shows movie suggestions with the part of each name that matches the typed query in bold, plus
 * the year and a rounded poster. Rows come from the movies field that setMovies replaces, not from
 * the ListAdapter's own list, and a changed list redraws every row. Each bind runs the shared
 * StringMatcher and reads its two fields at once, so query should be set before the list for rows
 * to bind against the current text.
 */
package app.suggest

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.bold
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.NetworkUtils.StringMatcher
import com.bumptech.glide.Glide
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import ui.movie.list.MovieListAdapter

class MovieSuggestAdapter(
        private val onItemClicked: (movie: Movie) -> Unit
) : ListAdapter<Movie, RecyclerView.ViewHolder>(MovieListAdapter.MovieDiffCallback()) {

    private var movies: List<Movie> = listOf()
    var query: String = ""

    fun setMovies(movies: List<Movie>) {
        // List equality compares the movies pairwise, so an equal new list causes no redraw.
        if (movies != this.movies) {
            this.movies = movies
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder as MovieViewHolder

        val movie = movies[position]

        view.movie = movie
        val movieName = movie.name
        // Highlights the part of the name that matches the typed query
        StringMatcher.match(query, movieName)
        val matched = StringMatcher.matched
        val remaining = StringMatcher.remaining
        // With query "ma" and name "Matrix", the text is a bold "Ma" followed by "trix"; a name
        // that differs from the query at its first char has nothing bold.
        view.nameView.text = try {
            SpannableStringBuilder()
                    .bold { append(matched) }
                    .append(remaining)
        } catch (e: Exception) {
            e.printStackTrace()
            SpannableStringBuilder()
                    .append(movieName)
        }
        view.yearView.text = movie.year
        // Glide shows ic_actor while loading, then the cover cropped to fill the view and rounded
        // with a 24-pixel radius.
        Glide.with(view.itemView)
                .load(movie.coverUrl)
                .placeholder(R.drawable.ic_actor)
                .transform(
                        CenterCrop(),
                        RoundedCorners(24)
                )
                .into(view.posterView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_suggest, parent, false)

        return MovieViewHolder(view, onItemClicked)
    }

    override fun getItemCount(): Int = movies.size

    inner class MovieViewHolder(
            view: View,
            onItemClicked: (movie: Movie) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        var movie: Movie? = null

        val posterView: ImageView = view.findViewById(R.id.movie_image)
        val nameView: TextView = view.findViewById(R.id.movie_name)
        val yearView = view.findViewById<TextView>(R.id.movie_year)

        /**
         * The movie is set on bind, so a click before the first bind does nothing.
         */
        init {
            view.setOnClickListener {
                movie?.let { itemToOpen ->
                    onItemClicked(itemToOpen)
                }
            }
        }
    }

    companion object {
        const val ITEM_TYPE = 0
    }
}
