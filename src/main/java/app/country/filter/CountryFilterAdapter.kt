/*
 * Shows a list of countries in which each country held in selectedCountries gets blue text and a
 * visible check mark, and lets the caller replace the list, select, deselect or clear rows. The
 * selection is kept apart from the displayed list, so replacing countries keeps the existing
 * selection, and a row looks selected whenever an equal country is in selectedCountries. Each
 * holder gets a SelectionClickListener that toggles the selection on tap and fires onItemAdded or
 * onItemDeleted. The adapter's own select and clear methods change rows without firing those
 * callbacks.
 */
package app.country.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mobi.quasatec.data.model.Country
import mobi.quasatec.lite.R

class CountryFilterAdapter(val onItemAdded: (country: Country) -> Unit,
                           val onItemDeleted: (country: Country) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var countries: List<Country> = emptyList()
    val selectedCountries: ArrayList<Country> = ArrayList<Country>()

    fun setCountries(countries: List<Country>) {
        this.countries = countries
        notifyDataSetChanged()
    }

    fun selectCountries(countries: List<Country>) {
        val list = ArrayList<Country>()
        list.addAll(countries)
        list.addAll(selectedCountries)
        // Adds each passed country that is not yet selected, only once even if it is repeated, and
        // unlike selectCountry it does not require the country to be in countries; e.g. with [A]
        // selected, passing [A, B, B] adds only B.
        selectedCountries.addAll(list.toSet().filterNot { selectedCountries.contains(it) })

        val updateIndexes = ArrayList<Int>()
        // Every displayed row whose country is selected is notified, not only the newly added
        // ones, and the full refresh that follows repaints all rows anyway.
        this.countries.filter { selectedCountries.contains(it) }.forEach {
            updateIndexes.add(this.countries.indexOf(it))
        }
        updateIndexes.forEach {
            notifyItemChanged(it)
        }
        notifyDataSetChanged()
    }

    fun selectCountry(country: Country) {
        // Only a country present in countries is added, so the indexOf check below always finds a
        // row here.
        if (countries.contains(country)) {
            selectedCountries.add(country)
            countries.indexOf(country).let {
                if (it >= 0) {
                    notifyItemChanged(it)
                }
            }
        }
    }

    fun deselectCountry(country: Country) {
        // The country is dropped from the selection even when it is not displayed, and only a
        // displayed row is redrawn.
        countries.indexOf(country).let { i ->
            selectedCountries.remove(country)
            if (i >= 0) {
                notifyItemChanged(i)
            }
        }
    }

    fun clearSelection() {
        // Row indexes are gathered before clear(), because afterwards nothing tells which rows
        // showed a check mark.
        val updateIndex = ArrayList<Int>()
        selectedCountries.forEach { selected ->
            countries.indexOf(selected).let {
                if (it >= 0) {
                    updateIndex.add(it)
                }
            }
        }
        selectedCountries.clear()
        updateIndex.forEach {
            notifyItemChanged(it)
        }
    }

    override fun getItemCount(): Int = countries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false)
        return  CountryViewHolder(view, onItemAdded, onItemDeleted)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only CountryViewHolder instances.
        val viewHolder = holder as CountryViewHolder
        val country = countries[position]
        // Holders are reused, so the bound country is refreshed here so that the click listener
        // acts on the current row.
        viewHolder.country = country
        viewHolder.nameTextView.text = country.name
        viewHolder.itemView.resources.let {
            // Colour and check mark are set in both branches because a reused holder may still
            // show the previous row's state.
            if (selectedCountries.contains(country)) {
                viewHolder.nameTextView.setTextColor(it.getColor(R.color.content_blue_color))
                viewHolder.checkIcon.visibility = View.VISIBLE
            } else {
                viewHolder.nameTextView.setTextColor(it.getColor(R.color.selected_item_color))
                viewHolder.checkIcon.visibility = View.GONE
            }
        }
    }
    inner class CountryViewHolder(view: View,
                                  onItemAdded: (country: Country) -> Unit,
                                  onItemDeleted: (country: Country) -> Unit): RecyclerView.ViewHolder(view) {
        val nameTextView: TextView = view.findViewById(R.id.filterTextView)
        val checkIcon: ImageView = view.findViewById(R.id.isSelectedIv)
        var country: Country? = null

        init {
            // The listener is built once per holder and reads viewHolder.country on each tap; the
            // callbacks are passed deleted first, then added, matching the listener's constructor.
            view.setOnClickListener(SelectionClickListener(this, this@CountryFilterAdapter, onItemDeleted, onItemAdded))
        }
    }


}
