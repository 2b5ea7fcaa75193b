/*
 * Lists the countries held in selectedCountries, one checkbox per key with that key's Boolean as
 * its checked state; count and binding both read that map rather than a list given to submitList,
 * and a null map means no rows. Each bind sets the text and state, then attaches a
 * MovieItemClickListener built from the holder, the country, this adapter and 1, while the focus
 * listener is set once when the holder is created. onDataChanged is only stored here, and the
 * attached RecyclerView is kept in recyclerView.
 */
package filter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.adapters.GenericFocusListener
import app.ui.collections.MovieItemClickListener
import java.util.HashMap
import mobi.quasatec.data.model.Country
import mobi.quasatec.lite.R

class CountryListAdapter(val onDataChanged: (Map<Country, Boolean>) -> Unit) :
    ListAdapter<Country, RecyclerView.ViewHolder>(CountryListDiffCallback()) {

    var recyclerView: RecyclerView? = null

    /**
     * Null until assigned; row positions follow the map's key iteration order.
     */
    var selectedCountries: Map<Country, Boolean>? = null

    inner class CountryListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val checkBox: AppCompatCheckBox = view.findViewById<AppCompatCheckBox>(R.id.filterCheckBox)!!

        val container: LinearLayoutCompat = view.findViewById<LinearLayoutCompat>(R.id.checkBoxContainer)!!

        val checkedStates = HashMap<Country, Boolean>()

        init {
            // Set once per holder, so it stays the same when the holder is rebound to another
            // country.
            checkBox.setOnFocusChangeListener(GenericFocusListener(this, this@CountryListAdapter, 1))
        }
    }


    override fun getItemCount(): Int {
        Log.d("updateSelectedList", "getItemCount size= ${selectedCountries?.size ?: 0}")
        return selectedCountries?.size ?: 0
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CountryListViewHolder(
            LayoutInflater.from(group.context)
                .inflate(R.layout.item_checkbox_filter, group, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CountryListViewHolder
        // With a null map the chain yields null and the row is left as it was; for a map iterating
        // A, B, position 0 binds A.
        val country = selectedCountries?.keys?.toTypedArray()?.get(position)
        Log.d("updateSelectedList", "onBindViewHolder with position: $position")
        country?.let {
            val isChecked = selectedCountries?.get(country) ?: false
            Log.d("updateSelectedList", "bind called with $country")

            // The name is shown as stored, without capitalizing.
            viewHolder.checkBox.text = country.name
            viewHolder.checkBox.isChecked = isChecked
            viewHolder.checkBox.setOnClickListener(
                MovieItemClickListener(
                    viewHolder,
                    country,
                    this,
                    1
                )
            )
        }
    }

    class CountryListDiffCallback : DiffUtil.ItemCallback<Country>() {
        override fun areContentsTheSame(oldItem: Country, newItem: Country): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Country, newItem: Country): Boolean {
            return oldItem.id == newItem.id
        }

    }
}
