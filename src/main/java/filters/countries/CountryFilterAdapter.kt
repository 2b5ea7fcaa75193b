/*
 * Shows countries in a RecyclerView and draws each row's selected state for the selection library.
 * Rows are bound from the countries field by position, while keys and diffing use country ids. A
 * SelectionTracker must be assigned before any row is bound.
 */
package filters.countries

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import mobi.quasatec.data.model.Country
import mobi.quasatec.lite.R

class CountryFilterAdapter :  ListAdapter<Country, CountryFilterAdapter.Holder>(CountryDiffCallback()) {
    /**
     * Read by onBindViewHolder and set separately from currentList, which the key provider and
     * item details read.
     */
    var countries: List<Country> = emptyList()
    var selection: SelectionTracker<Long>? = null

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_filter,
            parent,
            false
        )
        return Holder(itemView)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val country = countries[position]
        // While selection is null the row is left unbound, so a recycled holder keeps its previous
        // content.
        selection?.let {
            holder.bind(country, it.isSelected(country.id.toLong()))
        }
    }

    /**
     * The id equals the position, so the third row gets 2 whatever its country id is.
     */
    override fun getItemId(position: Int) = position.toLong()

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.filterTextView)
        val selectedIcon: ImageView = itemView.findViewById(R.id.isSelectedIv)

        fun bind(country: Country, isSelected: Boolean) {
            selectedIcon.isVisible = isSelected
            titleView.setTextColor(ContextCompat.getColor(itemView.context, if (isSelected) R.color.content_blue_color else R.color.selected_item_color))
            titleView.text = country.name
        }

        fun getItemDetails(): ItemDetailsLookup.ItemDetails<Long> = CountryItemDetails(this, this@CountryFilterAdapter)
    }

    class CountryDiffCallback : DiffUtil.ItemCallback<Country>() {
        /**
         * Rows with the same id count as the same item, so DiffUtil moves or updates them instead
         * of removing and reinserting them.
         */
        override fun areItemsTheSame(oldItem: Country, newItem: Country): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Country, newItem: Country): Boolean {
            return oldItem == newItem
        }

    }
}
