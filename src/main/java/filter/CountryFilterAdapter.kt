/*
 * Shows one checkbox row per key of countryList, with that key's Boolean as its checked state; row
 * count and positions come from that map, not from any list passed to submitList. A click goes
 * through CountryCheckClickListener, which writes the new state back into countryList and the
 * holder's checkedStates and reports only that country to listener. Focus goes through
 * FocusHighlightListener, which highlights the row and scrolls to it via the recyclerView stored
 * on attach.
 */
package filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.util.HashMap
import java.util.Locale
import mobi.quasatec.data.model.Country
import mobi.quasatec.lite.R

class CountryFilterAdapter(
    var countryList: MutableMap<Country, Boolean>,
    val listener: (Map<Country, Boolean>) -> Unit,
) : ListAdapter<Country, RecyclerView.ViewHolder>(CountryDiffCallback()) {
    var recyclerView: RecyclerView? = null

    inner class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById<CheckBox>(R.id.filterCheckBox)!!

        val container: LinearLayoutCompat = view.findViewById<LinearLayoutCompat>(R.id.checkBoxContainer)!!

        val checkedStates = HashMap<Country, Boolean>()
    }

    override fun getItemCount(): Int {
        // The count follows the map's keys, so a change to countryList shows only after the
        // adapter is notified.
        return countryList.keys.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Stored so FocusHighlightListener can scroll the focused row into view.
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CountryViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_checkbox_filter, parent, false),
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CountryViewHolder
        // Positions follow the map's iteration order, copied into an array on every bind: for a
        // map iterating A, B, C, position 1 binds B.
        val country = countryList.keys.toTypedArray()[position]
        val isChecked = countryList[country] ?: false
        viewHolder.checkBox.isChecked = isChecked
        viewHolder.checkBox.text = country.name.capitalize(Locale.getDefault())
        // A new listener replaces the old one on every bind, so a recycled holder reports the
        // country it now shows; setting isChecked above fires no click.
        viewHolder.checkBox.setOnClickListener(
            CountryCheckClickListener(
                viewHolder,
                country,
                this,
            ),
        )
        viewHolder.checkBox.onFocusChangeListener = FocusHighlightListener(this, viewHolder)
    }

    class CountryDiffCallback : DiffUtil.ItemCallback<Country>() {
        override fun areContentsTheSame(
            oldItem: Country,
            newItem: Country,
        ): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: Country,
            newItem: Country,
        ): Boolean {
            return (oldItem.id == newItem.id)
        }
    }
}
