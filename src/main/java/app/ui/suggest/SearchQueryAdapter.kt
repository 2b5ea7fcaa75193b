/*
 * Lists stored search query strings, each with a delete button. The owner replaces queries and
 * then the rows are bound. Binding copies each string into the holder and into its text view. Taps
 * on the text and taps on the delete button go to separate listener objects. Focusing a row makes
 * ItemFocusListener scroll the attached RecyclerView to it.
 */
package app.ui.suggest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView

import app.notify.ItemClickListener
import app.ui.actions.ActionClickListener

import mobi.quasatec.lite.R

class SearchQueryAdapter(
    private val onItemClicked: (query: String) -> Unit,
    val onItemDeleted: (query: String) -> Unit
) : RecyclerView.Adapter<SearchQueryAdapter.QueryViewHolder>() {
    /**
     * ItemFocusListener reads this to scroll. While it is null, focus causes no scroll.
     */
    var recyclerView: RecyclerView? = null
    var queries: List<String> = emptyList()

    override fun onBindViewHolder(holder: QueryViewHolder, position: Int) {
        val query = queries[position]
        holder.apply {
            // Stored on the holder because the listeners created once in init receive the holder,
            // not a string. Each bind overwrites it for the reused row.
            this.query = query
            queryView.text = query
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueryViewHolder {
        return QueryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tv_string_query, parent, false),
            onItemClicked
        )
    }

    override fun getItemCount(): Int {
        return queries.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    inner class QueryViewHolder(
        view: View,
        onItemClicked: (query: String) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        val queryView = view.findViewById<TextView>(R.id.string_name)
        var query: String? = null

        init {
            val queryDeleteButton = view.findViewById<AppCompatImageButton>(R.id.deleteItemButton)
            queryView.setOnClickListener(
                ItemClickListener(this, onItemClicked, 2)
            )
            queryDeleteButton.setOnClickListener(ActionClickListener(
                this, this@SearchQueryAdapter, 3
            ))
            // Flag 0 makes ItemFocusListener cast to this adapter and QueryViewHolder, so both
            // must keep these types.
            view.onFocusChangeListener =
                ItemFocusListener(this@SearchQueryAdapter, this, 0)
        }
    }
}
