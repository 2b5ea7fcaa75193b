/*
 * Shows feedback error items as radio buttons in a RecyclerView and passes the chosen item's type
 * to onItemSelected. Each bind attaches a new ErrorItemCheckedListener, which reads and updates
 * the adapter's selectedButton so that only one button stays checked. The adapter also keeps the
 * RecyclerView it is attached to and sets a FocusChangeDispatcher on each button.
 */
package feedback.errors.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import mobi.quasatec.data.model.FeedbackErrorItem
import mobi.quasatec.lite.R

import app.tvchannels.FocusChangeDispatcher

class FeedbackErrorAdapter(
    private val errorItems:List<FeedbackErrorItem>,
    val onItemSelected:(String)->Unit)
        : RecyclerView.Adapter<FeedbackErrorAdapter.ErrorViewHolder>(){

    /**
     * Shared with ErrorItemCheckedListener; it holds the button that was checked last, or null
     * before any choice.
     */
    var selectedButton: RadioButton? = null
    var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    class ErrorViewHolder(view:View) : RecyclerView.ViewHolder(view) {

        val radioButton:RadioButton = view.findViewById(R.id.radioButton)
        val container: LinearLayoutCompat = view.findViewById(R.id.radioButtonContainer)

        companion object {
            const val defaultViewType = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ErrorViewHolder {
        return ErrorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tv_radio_button_match_parent, parent, false))
    }

    override fun onBindViewHolder(holder: ErrorViewHolder, position: Int) {
        val item = errorItems[position]
        holder.radioButton.text = item.name
        // Removing the old listener first means the previous item's listener never sees the reset
        // below.
        holder.radioButton.setOnCheckedChangeListener(null)
        // Every bind starts unchecked, so a recycled button does not carry over another item's
        // checked state.
        holder.radioButton.isChecked = false
        holder.radioButton.setOnCheckedChangeListener(
            ErrorItemCheckedListener(item, this, holder)
        )
        holder.radioButton.onFocusChangeListener = FocusChangeDispatcher(this, holder, 2)
    }

    override fun getItemCount() = errorItems.size

    override fun getItemId(position: Int): Long = position.toLong()
}
