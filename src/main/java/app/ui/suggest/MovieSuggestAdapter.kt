/*
 * Shows movie search suggestions as rows with a rounded cover, a year, and a name whose part
 * matching the current query is set in bold. The owner sets movies and query before the rows are
 * bound, and binding reads both. The adapter keeps its RecyclerView once attached. Clicks and
 * focus changes on each row go to listener objects built in the view holder.
 */
package app.ui.suggest

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import app.analytics.NetworkUtils.StringMatcher
import app.tvchannels.FocusChangeDispatcher
import app.ui.adapters.MovieViewClickListener

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R

class MovieSuggestAdapter(
    private val onMovieClicked: (movie: Movie) -> Unit,
    private val coverRadius: Int
) : RecyclerView.Adapter<MovieSuggestAdapter.MovieViewHolder>() {
    /**
     * Set in onAttachedToRecyclerView, and null before the adapter is attached.
     */
    var recyclerView: RecyclerView? = null
    var movies: List<Movie> = emptyList()
    /**
     * Text that movie names are matched against on every bind, empty by default.
     */
    var query: String = ""

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        val movie = movies[position]
        holder.apply {
            this.movie = movie
            Glide.with(itemView).load(movie.coverUrl)
                .transform(CenterCrop(), RoundedCorners(coverRadius))
                .placeholder(R.drawable.ic_tv_movie_placeholder).into(coverView)

            // The result is read back from StringMatcher's matched and remaining properties rather
            // than returned, so those reads must follow this call with no other match call between
            // them.
            StringMatcher.match(query, movie.name)
            val matched = StringMatcher.matched
            val remaining = StringMatcher.remaining

            var newString: CharSequence

            try {
                val spannableBuilder = SpannableStringBuilder()
                val boldSpan = StyleSpan(android.graphics.Typeface.BOLD)
                // On the new builder boldStart is 0, so if matched is "Mat" and remaining is "rix"
                // the span covers 0 to 3 and only "Mat" is bold.
                val boldStart = spannableBuilder.length

                spannableBuilder.append(matched)
                // With INCLUSIVE_EXCLUSIVE, text inserted at the span start would be bold, but the
                // remaining text appended at its end is not.
                spannableBuilder.setSpan(
                    boldSpan,
                    boldStart,
                    spannableBuilder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                newString = spannableBuilder.append(remaining)
            } catch (e: Exception) {
                Log.e("Suggest adapter", "Spannable error")
                e.printStackTrace()
                // On any failure the plain name is shown without bold.
                newString = SpannableStringBuilder().append(movie.name)
            }

            nameView.text = newString
            yearView.text = movie.year
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        return MovieViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tv_suggest, parent, false), onMovieClicked
        )
    }

    override fun getItemCount(): Int {
        return movies.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    inner class MovieViewHolder(
        view: View,
        onItemClicked: (movie: Movie) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        val coverView = view.findViewById<AppCompatImageView>(R.id.movie_cover)
        val nameView = view.findViewById<TextView>(R.id.movie_name)
        val yearView = view.findViewById<TextView>(R.id.movie_year)
        val focusView = view.findViewById<View>(R.id.view_show_focus)
        /**
         * Reassigned on every bind, so it holds the movie of the row this reused holder currently
         * shows.
         */
        var movie: Movie? = null

        init {
            view.setOnClickListener(MovieViewClickListener(this, onItemClicked, 1))
            view.onFocusChangeListener =
                FocusChangeDispatcher(this, this@MovieSuggestAdapter, 1)
        }
    }
}
