/*
 * Shows a read-only list of movies, reusing the editable row layout with its delete checkbox
 * always hidden. setMovies replaces the adapter's own list and redraws every row, and both the
 * item count and binding read that list. A row click goes to DetailsClickListener with
 * onItemClicked. Focus changes go to MovieFocusListener, which highlights the row and uses the
 * stored recyclerView to scroll to it.
 */
package app.tvchannels

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.details.ui.DetailsClickListener
import com.bumptech.glide.Glide
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

internal class MovieAdapter(
    val cornerRadius: Int,
    val onItemClicked: (Movie) -> Unit
) : ListAdapter<Movie, MovieAdapter.MovieViewHolder>(MovieDiffCallback()) {

    companion object {
        private const val DEFAULT_STATE: Int = 0
    }

    var recyclerView: RecyclerView? = null
    private var movies: List<Movie> = emptyList()

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        // Skips binding when no movies are held, so indexing never runs on an empty list.
        if (movies.isNotEmpty()) {
            val movie = movies[position]

                // The quality label shows only for a non-empty quality.
                holder.apply {
                    qualityText.text = movie.quality
                    if (movie.quality.isNotEmpty()) {
                        qualityText.visibility = View.VISIBLE
                    } else {
                        qualityText.visibility = View.INVISIBLE
                    }
                    // The shared layout includes a delete checkbox; this adapter never shows it.
                    deleteCheckBox.visibility = View.INVISIBLE

                    // Stored so the click and focus listeners read the movie the recycled row
                    // currently shows.
                    this.movie = movie
                    nameText.text = movie.name
                    yearText.text = movie.year

                    // The placeholder appears until the cover loads; the cover is center-cropped
                    // first and then rounded by cornerRadius.
                    Glide.with(itemView)
                        .load(movie.coverUrl)
                        .transform(CenterCrop(), RoundedCorners(cornerRadius))
                        .placeholder(R.drawable.ic_tv_movie_placeholder)
                        .into(coverImage)
                }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_movie_editable, parent, false)

        return MovieViewHolder(view, onItemClicked)
    }

    /**
     * Every row is redrawn; the lint warning about notifyDataSetChanged is suppressed for this
     * call.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setMovies(movies: List<Movie>) {
        this.movies = movies
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Counts the adapter's own list, not the ListAdapter's, so only setMovies changes what is
        // shown.
        return movies.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // MovieFocusListener reads this to scroll to a focused row. It stays null until the
        // adapter is attached, and scrolling is skipped until then.
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    inner class MovieViewHolder(
        view: View,
        onItemClicked: (Movie) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        val coverImage: AppCompatImageView = view.findViewById(R.id.view_image)
        val qualityText: AppCompatTextView = view.findViewById(R.id.tv_quality)
        val deleteCheckBox: AppCompatCheckBox = view.findViewById(R.id.delete_checkBox)
        val nameText: AppCompatTextView = view.findViewById(R.id.tv_name)
        val yearText: AppCompatTextView = view.findViewById(R.id.tv_year)
        val focusView: View = view.findViewById(R.id.view_show_focus)

        var movie: Movie? = null

        init {
            view.setOnClickListener(DetailsClickListener(this, onItemClicked, 6))
            // The holder and adapter are passed so the listener can toggle this row's focusView
            // and scroll the adapter's RecyclerView.
            view.setOnFocusChangeListener(MovieFocusListener(this, this@MovieAdapter))
        }

    }

    /**
     * areItemsTheSame matches items by id alone, and areContentsTheSame compares whole items with equality.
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
