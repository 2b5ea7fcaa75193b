/*
 * Shows periodsList as a single-choice list of radio buttons that share no RadioGroup. checkedId
 * holds the chosen period's id and selectedRadioButton the button currently shown as checked;
 * onBindViewHolder sets both up, and PeriodCheckedListener updates them when the user picks
 * another row, unchecking the old button itself.
 */
package filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import period.PeriodItem
import app.ui.suggest.ItemFocusListener
import mobi.quasatec.lite.R

class PeriodFilterAdapter(
    val periodsList: List<PeriodItem>,
    var checkedId: String,
    val listener: (String) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selectedRadioButton: RadioButton? = null

    var recyclerView: RecyclerView? = null

    inner class PeriodViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radioButton: RadioButton = view.findViewById<RadioButton>(R.id.radioButton)!!

        val container: LinearLayoutCompat = view.findViewById<LinearLayoutCompat>(R.id.radioButtonContainer)!!

    }

    override fun getItemCount(): Int {
        return periodsList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PeriodViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tv_radio_button, parent, false),
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PeriodViewHolder
        val periodItem = periodsList[position]
        val isSelected = checkedId == periodItem.id
        // Seeds the field with the first bound button so PeriodCheckedListener's non-null
        // assertion holds even when no bound row matches checkedId.
        if (selectedRadioButton == null) {
            selectedRadioButton = viewHolder.radioButton
        }
        // Detached first so setting the state while binding does not call listener or move the
        // selection.
        viewHolder.radioButton.setOnCheckedChangeListener(null)
        viewHolder.radioButton.isChecked = isSelected
        // For checkedId "b" and rows a, b, c: binding a seeds the field with a's button, then
        // binding b replaces it.
        if (isSelected) {
            selectedRadioButton = viewHolder.radioButton
        }
        viewHolder.radioButton.text = periodItem.title
        viewHolder.radioButton.setOnCheckedChangeListener(PeriodCheckedListener(this, periodItem, viewHolder))
        viewHolder.radioButton.onFocusChangeListener = ItemFocusListener(this, viewHolder, 1)
    }

}
