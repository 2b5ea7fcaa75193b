/*
 * Fills a RecyclerView with placeholderCount copies of the layout given by layoutId. Items hold no
 * data, so the count alone decides how many appear, and a count of zero shows nothing.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class PlaceholderAdapter(
    private val placeholderCount: Int,
    private val layoutId: Int
) : RecyclerView.Adapter<PlaceholderAdapter.PlaceholderViewHolder>() {

    class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = placeholderCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)
        return PlaceholderViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {
        // Placeholders have nothing to bind
    }
}
