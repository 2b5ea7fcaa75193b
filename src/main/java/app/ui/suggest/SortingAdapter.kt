/*
 * Shows sorting options as a single-choice list of radio buttons and keeps one checked at a time
 * itself. selectedId names the chosen option. selectedButton remembers the checked button so that
 * SortingCheckListener can uncheck it when another is picked. Binding clears the check listener
 * before setting the checked state, so restoring state does not fire a selection. It then installs
 * a fresh listener for the row's item.
 */
package app.ui.suggest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import app.ui.listeners.FocusChangeDispatcher

import mobi.quasatec.data.model.SortingItem
import mobi.quasatec.lite.R

class SortingAdapter(
    private val sortingItems: List<SortingItem>,
    var selectedId: String?,
    val onSortingSelected: (String) -> Unit
) : RecyclerView.Adapter<SortingAdapter.SortingViewHolder>() {

    var selectedButton: RadioButton? = null

    override fun onBindViewHolder(holder: SortingViewHolder, position: Int) {
        val sortingItem = sortingItems[position]
        val selected = selectedId == sortingItem.id
        holder.apply {
            // When nothing is recorded yet, the first bound button is recorded. So selectedButton
            // is non-null after the first bind, even if no item matches selectedId.
            if (selectedButton == null) {
                selectedButton = holder.radioButton
            }
            // Removed first, because setting isChecked with the old listener still attached would
            // call it for the item this reused holder showed before.
            radioButton.setOnCheckedChangeListener(null)
            // With selectedId "b" and items "a", "b", "c", only the row for "b" is checked.
            radioButton.isChecked = selected;
            if (selected) {
                selectedButton = holder.radioButton
            }
            radioButton.text = sortingItem.name
            radioButton.setOnCheckedChangeListener(
                SortingCheckListener(
                    adapter = this@SortingAdapter,
                    sortingItem = sortingItem,
                    holder = this
                )
            )
            radioButton.onFocusChangeListener =
                FocusChangeDispatcher(this, 1)
        }
    }

    override fun getItemCount(): Int {
        return sortingItems.size
    }

    /**
     * Each position is used as its own id, so position 2 gives 2L.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortingViewHolder {
        return SortingViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_tv_radio_button, parent, false
            )
        )
    }

    inner class SortingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * With !!, a missing view id fails when the holder is created rather than later during
         * binding.
         */
        val radioButton = itemView.findViewById<RadioButton>(R.id.radioButton)!!
        val container =
            itemView.findViewById<LinearLayoutCompat>(R.id.radioButtonContainer)!!
    }
}
