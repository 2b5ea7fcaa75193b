/*
 * Keeps one adapter's radio buttons to a single selection: a newly checked button reports its
 * item's type, unchecks the adapter's previously selected button, and then becomes the adapter's
 * selected button.
 */
package feedback.errors.ui

import android.widget.CompoundButton

import mobi.quasatec.data.model.FeedbackErrorItem

class ErrorItemCheckedListener(
        val errorItem:FeedbackErrorItem,
        val adapter:FeedbackErrorAdapter,
        val holder:FeedbackErrorAdapter.ErrorViewHolder
        ): CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // Unchecked events are ignored, so clearing the old button reports nothing.
        if (isChecked) {
            errorItem.type?.let { adapter.onItemSelected(it) }
            if (adapter.selectedButton !== holder.radioButton) adapter.selectedButton?.isChecked = false
            adapter.selectedButton = holder.radioButton
        }
    }

}
