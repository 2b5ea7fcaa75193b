/*
 * Shows genres as a selectable filter list, drawing a check icon and a colour for each row from a
 * shared SelectionTracker keyed by genre id. The tracker is assigned from outside after
 * construction, and the key provider and details classes resolve ids through this adapter's
 * currentList.
 */
package genrefilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.selection.SelectionTracker
import mobi.quasatec.data.model.Genre
import mobi.quasatec.lite.R

class GenreFilterAdapter :
    ListAdapter<Genre, GenreFilterAdapter.Holder>(GenreDiffCallback()) {
    /**
     * Rows are bound from this list, not from currentList, so it must have an entry at every
     * position the adapter reports.
     */
    var genres = listOf<Genre>()
    /**
     * Stays null until assigned; while null, onBindViewHolder leaves the row's text, icon and
     * colour untouched.
     */
    var selectionTracker: SelectionTracker<String>? = null

    init {
        // Stable ids must be switched on before the adapter is attached to a RecyclerView.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false)
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bindGenre = genres[position]
        // The title is also set inside this block, so a row stays blank until a tracker exists.
        selectionTracker?.let {
            val isSelected = it.isSelected(bindGenre.id)
            holder.checkIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
            holder.title.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    if (isSelected) R.color.content_blue_color else R.color.selected_item_color
                )
            )
            holder.title.text = bindGenre.name
        }
    }

    /**
     * The id is the row index, so an item that moves to another position gets a different id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.filterTextView)

        val checkIcon: ImageView = itemView.findViewById(R.id.isSelectedIv)

        // The adapter that created this holder
        val parentAdapter: GenreFilterAdapter
            get() = this@GenreFilterAdapter
    }

    /**
     * Two items count as the same item only when they are equal as whole objects; their contents
     * then count as the same when their ids match.
     */
    class GenreDiffCallback : DiffUtil.ItemCallback<Genre>() {
        override fun areItemsTheSame(oldItem: Genre, newItem: Genre): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Genre, newItem: Genre): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
