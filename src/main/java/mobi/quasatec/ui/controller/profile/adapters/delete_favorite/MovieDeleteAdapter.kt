/*
 * Shows favourite movies as selectable rows with a check mark, poster, title, year and countries.
 * Row content and count are read from movies, while getItem and the key classes read the list
 * submitted to ListAdapter. Each bind asks selectionTracker whether the row's id is selected.
 */
package mobi.quasatec.ui.controller.profile.adapters.delete_favorite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.selection.SelectionTracker
import mobi.quasatec.data.model.DeleteFavoriteModel
import mobi.quasatec.lite.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class MovieDeleteAdapter : ListAdapter<DeleteFavoriteModel, MovieDeleteAdapter.Holder>(MovieDiffCallback()) {

	/**
	 * Backs onBindViewHolder and getItemCount; assigning it does not notify the adapter.
	 */
	var movies: List<DeleteFavoriteModel> = emptyList()
	/**
	 * Must be set before rows bind, because while it is null onBindViewHolder fills nothing in.
	 */
	var selectionTracker: SelectionTracker<Long>? = null

	init {
		// Must run before an observer is registered; the ids come from getItemId.
		setHasStableIds(true)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
		val itemView = LayoutInflater.from(parent.context)
			.inflate(R.layout.item_delete, parent, false)
		return Holder(itemView)
	}

	override fun onBindViewHolder(holder: Holder, position: Int) {
		val item = movies[position]

		selectionTracker?.run {
			// item.id is the same key that MovieItemDetails and MovieKeyProvider give the tracker.
			val isSelected = isSelected(item.id)
			holder.isSelectedImage.setImageDrawable(
				AppCompatResources.getDrawable(
					holder.itemView.context, when (isSelected) {
					true -> R.drawable.ic_checked_true
					false -> R.drawable.ic_checked_false
				}
				)
			)

			holder.titleText.text = item.title
			holder.yearAndRatingText.text = item.year
			holder.countryText.text = item.countries

			Glide.with(holder.itemView)
				.load(item.url)
				.placeholder(R.drawable.ic_movie_placeholder)
				.transform(CenterCrop(), RoundedCorners(12))
				.into(holder.posterImage)
		}
	}

	override fun getItemId(position: Int): Long = position.toLong()
	override fun getItemCount(): Int = movies.size

	// Public so that the selection item details can read the item key.
	public override fun getItem(position: Int): DeleteFavoriteModel = super.getItem(position)

	class MovieDiffCallback : DiffUtil.ItemCallback<DeleteFavoriteModel>() {
		override fun areItemsTheSame(
			oldItem: DeleteFavoriteModel,
			newItem: DeleteFavoriteModel
		): Boolean {
			// Equal ids mark the same movie, so DiffUtil updates or moves the row instead of
			// replacing it.
			return oldItem.id == newItem.id
		}

		override fun areContentsTheSame(
			oldItem: DeleteFavoriteModel,
			newItem: DeleteFavoriteModel
		): Boolean {
			// Uses DeleteFavoriteModel.equals to decide whether a row needs rebinding.
			return oldItem == newItem
		}

	}

	inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
		val isSelectedImage: ImageView = view.findViewById(R.id.isSelectedIv)
		val posterImage: ImageView = view.findViewById(R.id.movie_image)
		val titleText: TextView = view.findViewById(R.id.titleTextView)
		val yearAndRatingText: TextView = view.findViewById(R.id.yearAndRatingTextView)
		val countryText: TextView = view.findViewById(R.id.countryTextView)

		/**
		 * Lets MovieDetailsLookup reach the owning adapter from a holder, which works because
		 * Holder is an inner class.
		 */
		val adapter: MovieDeleteAdapter
			get() = this@MovieDeleteAdapter
	}
}
