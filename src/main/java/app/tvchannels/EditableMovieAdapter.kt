/*
 * Shows movies as rows that can switch into a selection mode, where each row's checkbox marks its
 * movie for deletion. The adapter draws from its own movies list, set through submit, and keeps
 * the chosen ids in idsToDelete. Binding reads both, so a recycled row always reflects the current
 * choice. Checkbox clicks go to SelectableItemClickListener, which edits idsToDelete in place or,
 * outside selection mode, hands the movie to onItemClicked. submit and clearSelection each redraw
 * every row.
 */
package app.tvchannels

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ItemClickListener
import app.focus.ButtonFocusListener
import com.bumptech.glide.Glide
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

internal class EditableMovieAdapter(
    val cornerRadius: Int,
    val onItemClicked: (Movie) -> Unit
) : ListAdapter<Movie, EditableMovieAdapter.EditableMovieViewHolder>(MovieDiffCallback()) {

    companion object {
        private const val DEFAULT_STATE: Int = 0
    }

    /**
     * Set by submit; SelectableItemClickListener reads it to choose between marking for deletion
     * and opening the movie.
     */
    var selectionMode: Boolean = false
    var recyclerView: RecyclerView? = null
    var movies: List<Movie> = emptyList()
    /**
     * Ids of the movies whose checkbox is ticked. A movie counts as selected when its id is in
     * here, so selectedMovies and row binding both test membership.
     */
    var idsToDelete = ArrayList<Long>()

    override fun onBindViewHolder(holder: EditableMovieViewHolder, position: Int) {
        // Reads the adapter's own movies list rather than the ListAdapter's list, matching
        // getItemCount.
        val movie = movies[position]
        when (selectionMode) {
            true -> {
                holder.qualityText.visibility = View.INVISIBLE
                holder.deleteCheckBox.visibility = View.VISIBLE
            }
            false -> {
                holder.qualityText.text = movie.quality
                if (movie.quality.isNotEmpty()) {
                    holder.qualityText.visibility = View.VISIBLE
                } else {
                    holder.qualityText.visibility = View.INVISIBLE
                }
                holder.deleteCheckBox.visibility = View.INVISIBLE
            }
        }

        // Set on every bind because views are recycled; without it a row would keep the tick of
        // the movie it showed before. With idsToDelete = [5], the row for movie 5 binds ticked and
        // every other row unticked.
        holder.deleteCheckBox.isChecked = idsToDelete.contains(movie.id)
        holder.apply {
            this.movie = movie
            nameText.text = movie.name
            yearText.text = movie.year

            // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped
            // cover; the placeholder shows until the load finishes.
            Glide.with(itemView)
                .load(movie.coverUrl)
                .placeholder(R.drawable.ic_tv_movie_placeholder)
                .transform(CenterCrop(), RoundedCorners(cornerRadius))
                .into(coverImage)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditableMovieViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_movie_editable, parent, false)

        return EditableMovieViewHolder(view, onItemClicked)
    }

    override fun getItemCount(): Int {
        return movies.size
    }

    /** The checked movies, in list order. */
    val selectedMovies: List<Movie>
        get() = movies.filter { idsToDelete.contains(it.id) }

    /** Shows the list; selectable rows show their delete checkbox. */
    fun submit(list: List<Movie>?, selectable: Boolean) {
        // A null list shows no rows.
        movies = list.orEmpty()
        selectionMode = selectable
        notifyDataSetChanged()
    }

    /** A new list, so a copy handed to the presenter keeps the old choice. */
    fun clearSelection() {
        idsToDelete = ArrayList()
        // Rebinding every row against the empty list unticks all checkboxes.
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Kept so code holding the adapter can reach the list it is attached to.
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    inner class EditableMovieViewHolder(
        view: View,
        onItemClicked: (Movie) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        val coverImage: AppCompatImageView = view.findViewById(R.id.view_image)
        val qualityText: AppCompatTextView = view.findViewById(R.id.tv_quality)
        val deleteCheckBox: AppCompatCheckBox = view.findViewById(R.id.delete_checkBox)
        val nameText: AppCompatTextView = view.findViewById(R.id.tv_name)
        val yearText: AppCompatTextView = view.findViewById(R.id.tv_year)
        val focusView: View = view.findViewById(R.id.view_show_focus)

        /**
         * Null until the holder is first bound; listeners read it at click time, so they act on
         * whichever movie the recycled row now shows.
         */
        var movie: Movie? = null

        init {
            // The callback is cast to (Any) -> Unit to fit ItemClickListener's parameter.
            view.setOnClickListener(ItemClickListener(this@EditableMovieAdapter, this, onItemClicked as (Any) -> Unit, 1))

            // The checkbox gets its own listener, so while selectionMode is on a tick changes
            // idsToDelete instead of opening the movie.
            deleteCheckBox.setOnClickListener(
                SelectableItemClickListener(
                    this@EditableMovieAdapter,
                    this,
                    onItemClicked
                )
            )

            view.setOnFocusChangeListener(ButtonFocusListener(this, this@EditableMovieAdapter, 1))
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
