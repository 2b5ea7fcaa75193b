/*
 * Shows each Collection as a row with a title and a horizontal list of its movies, built from the
 * `collections` property, whose size is the item count. A tap on the title or the arrow image
 * reports the row's Collection through onItemClicked, and a tap on a movie inside the row reports
 * that Movie through onElementClicked. Each bind gives the row a fresh nested MovieListAdapter and
 * horizontal layout manager, then fills it with the collection's data. The diff callback treats
 * rows with equal ids as the same item and redraws them only when the objects differ.
 */
package app.ui.collections

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.lite.R

class CollectionRowAdapter(
    private val onItemClicked: (Collection) -> Unit,
    private val onElementClicked: (Movie) -> Unit
) : ListAdapter<Collection, CollectionRowAdapter.CollectionRowViewHolder>(CollectionDiffCallback()) {

    /**
     * Rows are read from this list rather than from ListAdapter's own list, and assigning it does
     * not notify the RecyclerView by itself.
     */
    var collections: List<Collection> = emptyList()

    class CollectionRowViewHolder(view: View, val onItemClicked: (Collection) -> Unit, val onElementClicked: (Movie) -> Unit) :
        RecyclerView.ViewHolder(view) {

        var nestedAdapter: MovieListAdapter? = null
        val titleView: TextView = itemView.findViewById(R.id.verticalRvTitle)
        val rowsView: RecyclerView = itemView.findViewById(R.id.horizontalRowRv)
        // Set on every bind. The click listeners read it at tap time, so they report the row
        // currently shown; they rely on a bind having happened first.
        var collection: Collection? = null

        init {
            itemView.findViewById<ImageView>(R.id.nextToIv).setOnClickListener {
                onItemClicked.invoke(collection!!)
            }
            titleView.setOnClickListener {
                onItemClicked.invoke(collection!!)
            }
        }

        companion object {

            const val VIEW_TYPE = 0
        }
    }

    /**
     * A recycled holder has its nested adapter and layout manager replaced here, so no movies from
     * an earlier row stay in the inner list.
     */
    override fun onBindViewHolder(holder: CollectionRowViewHolder, position: Int) {
        val collection = collections[position]
        holder.collection = collection

        // Movie taps are forwarded to the holder's onElementClicked; the second callback does
        // nothing here.
        holder.nestedAdapter = MovieListAdapter(
            { movie -> holder.onElementClicked(movie) },
            {})

        holder.rowsView.setAdapter(holder.nestedAdapter)

        holder.rowsView.setLayoutManager(
            LinearLayoutManager(
                holder.rowsView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        // Tells the inner RecyclerView that its own size does not depend on the adapter's
        // contents.
        holder.rowsView.setHasFixedSize(true)

        // Movies are passed only after the adapter is attached to the inner list.
        holder.nestedAdapter?.updateMovies(collection.data)
        holder.titleView.text = collection.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionRowViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_row, parent, false)
        return CollectionRowViewHolder(view, onItemClicked, onElementClicked)
    }

    override fun getItemCount(): Int {
        return collections.size
    }

    /**
     * With id 5 on both sides, an item counts as the same row; a changed title alone then leads to
     * a content update rather than a remove and insert.
     */
    class CollectionDiffCallback: DiffUtil.ItemCallback<Collection>() {

        override fun areItemsTheSame(oldItem: Collection, newItem: Collection): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Collection, newItem: Collection): Boolean =
            oldItem == newItem
    }
}
