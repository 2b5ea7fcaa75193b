/*
 * Shows movies as cover cards with a name, a year, an optional quality label and a rating, backed
 * by a ListAdapter with a DiffUtil callback. setMovies submits the new list and, once the diff is
 * applied, copies it into the private movies field. Binding and the item count read that field,
 * not the ListAdapter's own list. Each view holder attaches its click and focus listeners once in
 * init, and they read the holder's movie field, which is rewritten on every bind. The RecyclerView
 * the adapter attaches to is kept in recyclerView.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.setRating
import app.analytics.tintRatingImage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R

class MovieAdapter(
    private val onItemClicked: (Movie) -> Unit
) : ListAdapter<Movie, MovieAdapter.MovieViewHolder>(MovieDiffCallback()) {

    /**
     * Stays empty until the first submitted list is committed. getItemCount and onBindViewHolder
     * read this field rather than currentList.
     */
    private var movies: List<Movie> = emptyList()
    var selectedPosition: Int? = null
    var recyclerView: RecyclerView? = null

    companion object {
        /**
         * ItemClickListener compares its kind with this value to take the movie branch. Any other
         * value makes it cast the adapter to EditableMovieAdapter.
         */
        const val DEFAULT_FLAG = 0
    }

    class MovieDiffCallback : DiffUtil.ItemCallback<Movie>() {
        /**
         * Contents compare whole items with ==, while items compare only ids. An item with the same
         * id but changed fields is the same item with changed contents.
         */
        override fun areContentsTheSame(oldItem: Movie, newItem: Movie): Boolean = oldItem == newItem

        /**
         * Matching ids let DiffUtil treat an entry as kept, possibly moved or changed, rather than
         * removed and inserted.
         */
        override fun areItemsTheSame(oldItem: Movie, newItem: Movie): Boolean {
            return oldItem.id == newItem.id
        }
    }

    inner class MovieViewHolder(
        view: View,
        onItemClicked: (Movie) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        val container: ConstraintLayout = view.findViewById(R.id.itemMovieContainerLayout)
        var movie: Movie? = null
        val coverImage: AppCompatImageView = view.findViewById(R.id.view_image)
        val qualityText: AppCompatTextView = view.findViewById(R.id.tv_quality)
        val nameText: AppCompatTextView = view.findViewById(R.id.tv_name)
        val ratingText: TextView = view.findViewById(R.id.ratingTxtView)
        val ratingImage: ImageView = view.findViewById(R.id.ratingImgView)
        val yearText: AppCompatTextView = view.findViewById(R.id.tv_year)
        val focusView: View = view.findViewById(R.id.view_show_focus)

        init {
            // The cast only changes the callback's static type. ItemClickListener's DEFAULT_FLAG
            // branch invokes it with the holder's Movie, which matches the real parameter type.
            // FocusChangeListener takes the holder first and the adapter second, with kind 2.
            container.setOnClickListener(ItemClickListener(this@MovieAdapter, this, onItemClicked as (Any) -> Unit, DEFAULT_FLAG))
            container.onFocusChangeListener = FocusChangeListener(this, this@MovieAdapter, 2)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_tv_movie, parent, false)
        return MovieViewHolder(itemView, onItemClicked)
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        val currentMovie = movies[position]
        holder.apply {
            // Set on each bind so the listeners attached in init act on the movie now shown at
            // this position.
            movie = currentMovie
            // qualityText is shown only for a non-empty quality; a null or empty quality hides it.
            if (movie?.quality?.isNotEmpty() == true) {
                qualityText.visibility = View.VISIBLE
                qualityText.text = movie?.quality
            } else {
                qualityText.visibility = View.GONE
            }
            nameText.text = movie?.name
            yearText.text = movie?.year
            ratingText.setRating(currentMovie.zonaRating)
            ratingImage.tintRatingImage(currentMovie.zonaRating)
            // isNullOrEmpty is true for a null list, so a movie with null or empty
            // movieSourceTypes gets toolbar_color and any other gets tv_white.
            val textColor = if (movie?.movieSourceTypes.isNullOrEmpty()) R.color.toolbar_color
            else R.color.tv_white

            nameText.setTextColor(nameText.context.resources.getColor(textColor))
            yearText.setTextColor(yearText.context.resources.getColor(textColor))
            Glide.with(holder.itemView)
                .load(currentMovie.coverUrl)
                .transform(
                    CenterCrop(),
                    RoundedCorners(8)
                )
                .into(holder.coverImage)
        }
    }

    fun setMovies(newList: List<Movie>) {
        // The commit callback updates movies only after the diff is applied. Until then, the item
        // count and binding still use the previous list.
        submitList(newList) { movies = newList }
    }

    override fun getItemCount(): Int = movies.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }
}
