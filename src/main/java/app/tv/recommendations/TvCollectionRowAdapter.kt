/*
 * Shows one TV row per Collection, each with a title, a show-all button and a horizontal
 * MovieAdapter of at most itemLimit movies. setCollections replaces the collections field and
 * redraws every row. getItemCount and onBindViewHolder read that field rather than the list held
 * by the ListAdapter base class. Show-all clicks pass the bound Collection to onItemClicked, and
 * movie clicks inside a row go to onElementClicked.
 */
package app.tv.recommendations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.adapters.MovieAdapter
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.lite.R
import mobi.quasatec.ui.recycler.layoutmanagers.TvLinearLayoutManager

class TvCollectionRowAdapter(
	private val itemLimit: Int,
	private val onItemClicked: (Collection) -> Unit,
	private val onElementClicked: (Movie) -> Unit
) : ListAdapter<Collection, RecyclerView.ViewHolder>(CollectionDiffCallback()) {

	private var collections = listOf<Collection>()
	
	override fun getItemCount(): Int {
		return collections.size
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_row, parent, false)
		return TvCollectionRowViewHolder(view, itemLimit, onItemClicked, onElementClicked)
	}
	
	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
		// The cast holds because onCreateViewHolder only creates TvCollectionRowViewHolder.
		val holder = viewHolder as TvCollectionRowViewHolder
		
		holder.bindCollection(collection = collections[position])
	}
	
	class TvCollectionRowViewHolder(
		view: View,
		private val itemLimit: Int,
		val onItemClicked: (Collection) -> Unit,
		private val onElementClicked: (Movie) -> Unit
	) : RecyclerView.ViewHolder(view) {
		
		private val titleView: TextView = itemView.findViewById(R.id.verticalRvTitle)
		private val rowRecycler: RecyclerView = itemView.findViewById(R.id.horizontalRowRv)
		private val showAllButton: androidx.appcompat.widget.AppCompatButton = itemView.findViewById(R.id.button_show_all)
		
		var collection: Collection? = null
		private var rowAdapter: MovieAdapter? = null
		
		init {
			// collection stays null until the first bind, so a click before then does nothing.
			showAllButton.setOnClickListener { collection?.let(onItemClicked) }
			
			titleView.setOnClickListener { view.performClick() }
			
			// The row stays selected while the title or the show-all button has focus; losing
			// focus clears it only if the other lacks focus.
			showAllButton.setOnFocusChangeListener { _, hasFocus ->
				if (hasFocus) {
					view.isSelected = true
				} else if (titleView.hasFocus().not()) {
					view.isSelected = false
				}
			}
			
			titleView.setOnFocusChangeListener { _, hasFocus ->
				if (hasFocus) {
					view.isSelected = true
				} else if (showAllButton.hasFocus().not()) {
					view.isSelected = false
				}
			}
		}
		
		fun bindCollection(collection: Collection) {
			this.collection = collection
			
			// A new MovieAdapter is built on each bind, so a recycled holder drops the previous
			// row's adapter.
			rowAdapter = MovieAdapter { movie ->
				onElementClicked(movie)
			}
			
			rowRecycler.apply {
				adapter = rowAdapter
				layoutManager = TvLinearLayoutManager(context, RecyclerView.HORIZONTAL)
				setHasFixedSize(true)
			}
			
			// take keeps at most itemLimit movies; with a limit of 10 and 25 movies, the first 10
			// show, and a negative limit makes take throw.
			rowAdapter?.setMovies(collection.data.take(itemLimit))
			
			titleView.text = collection.title
		}
	}
	
	/**
	 * Matches items by id and compares contents with equals; it is passed to the ListAdapter
	 * constructor.
	 */
	class CollectionDiffCallback : DiffUtil.ItemCallback<Collection>() {
		override fun areItemsTheSame(oldItem: Collection, newItem: Collection): Boolean {
			return oldItem.id == newItem.id
		}
		
		override fun areContentsTheSame(oldItem: Collection, newItem: Collection): Boolean {
			return oldItem == newItem
		}
	}
	
	fun setCollections(collections: List<Collection>) {
		this.collections = collections
		// Rebinds every row, since no per-item change is reported.
		notifyDataSetChanged()
	}
}
