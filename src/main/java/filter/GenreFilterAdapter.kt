/*
 * Shows a checkbox row per entry of genreList, checked when checkedList holds that genre's id.
 * checkedList is shared with each row's GenreCheckedListener, which edits it on every toggle and
 * hands the whole list to listener.
 */
package filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ShowFocusListener
import java.util.Locale
import mobi.quasatec.data.model.Genre
import mobi.quasatec.lite.R

class GenreFilterAdapter(
    val checkedList: MutableList<String>,
    val genreList: List<Genre>,
    val listener: (List<String>, Boolean) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var recyclerView: RecyclerView? = null

    inner class GenreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById<CheckBox>(R.id.filterCheckBox)!!

        val container: View = view.findViewById<View>(R.id.checkBoxContainer)!!
    }

    override fun getItemCount(): Int {
        // Row count comes from genreList, fixed at construction.
        return genreList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GenreViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_checkbox_filter, parent, false),
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as GenreViewHolder
        val genre = genreList[position]
        // A linear search of checkedList on each bind.
        val isChecked = checkedList.contains(genre.id)
        // Cleared first so setting isChecked on a recycled holder does not fire the previous
        // genre's listener and add or remove the wrong id in checkedList.
        viewHolder.checkBox.setOnCheckedChangeListener(null)
        viewHolder.checkBox.isChecked = isChecked
        viewHolder.checkBox.text = genre.name.capitalize(Locale.getDefault())
        //reports the list of checked ids
        viewHolder.checkBox.setOnCheckedChangeListener(GenreCheckedListener(this, genre, viewHolder))
        viewHolder.checkBox.onFocusChangeListener = ShowFocusListener(this, viewHolder, 1)
    }

}
