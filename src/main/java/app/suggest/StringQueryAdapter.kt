/*
 * Lists saved query strings, each with a delete button. Tapping a row passes its string to
 * onItemClicked, and tapping the button passes it to onDeleteItem. Rows come from items, which the
 * caller assigns; setting it triggers no redraw, so the caller also has to notify the adapter.
 */
package app.suggest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import mobi.quasatec.lite.R

class StringQueryAdapter(
    private val onItemClicked: (query: String) -> Unit,
    private val onDeleteItem: (query: String) -> Unit,
) : ListAdapter<String, RecyclerView.ViewHolder>(StringDiffCallback()) {

    var items: List<String> = listOf()

    /**
     * run returns Unit from the block, which matches the override's return type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = holder.run {
        val view = holder as StringViewHolder

        val query = items[position]

        view.deleteButton.visibility = View.VISIBLE

        // The holder keeps the bound string so that both click handlers report the row it
        // currently shows.
        view.query = query
        view.nameView.text = query
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_string_query, parent, false)

        return StringViewHolder(
            view = view,
            onItemClicked = onItemClicked,
            onDeleteItem = onDeleteItem
        )
    }

    override fun getItemCount(): Int = items.size

    class StringViewHolder(
        view: View,
        onItemClicked: (query: String) -> Unit,
        val onDeleteItem: (query: String) -> Unit,
    ) :
        RecyclerView.ViewHolder(view) {

        var query: String? = null

        val nameView: TextView = view.findViewById(R.id.string_name)
        val deleteButton: AppCompatImageView = view.findViewById(R.id.deleteStringBtn)

        /**
         * A holder with no bound query ignores both clicks.
         */
        init {
            view.setOnClickListener {
                query?.let { onItemClicked(it) }
            }

            deleteButton.setOnClickListener {
                query?.let { onDeleteItem(it) }
            }
        }

        companion object {
            const val ITEM_TYPE = 0
        }
    }

    class StringDiffCallback : DiffUtil.ItemCallback<String>() {

        /**
         * Identity and content are both plain string equality, so two equal strings count as the
         * same item when ListAdapter diffs them.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean =
            oldItem == newItem
    }
}
