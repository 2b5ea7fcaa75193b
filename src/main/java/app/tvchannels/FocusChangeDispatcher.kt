/*
 * Routes focus changes for rows of three different lists and picks the casts and behaviour by
 * type: 0 for editable channel rows, 1 for movie suggestion rows, and any other value for feedback
 * error rows. Each branch casts its two untyped arguments, so a pair that does not match the type
 * throws ClassCastException.
 */
package app.tvchannels

import android.view.View

import androidx.core.view.isVisible

import app.ui.suggest.MovieSuggestAdapter
import feedback.errors.ui.FeedbackErrorAdapter

import mobi.quasatec.lite.R

// type selects which list's item this listener serves
class FocusChangeDispatcher(
    val viewHolder: Any,
    val owner: Any,
    val type: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (type) {
            0 -> {
                viewHolder as EditableChannelAdapter.EditableChannelViewHolder
                owner as EditableChannelAdapter

                viewHolder.focusView.isVisible = hasFocus
                if (hasFocus) viewHolder.bindingAdapterPosition
            }
            1 -> {
                viewHolder as MovieSuggestAdapter.MovieViewHolder
                owner as MovieSuggestAdapter

                // This shows the highlight while the row is focused and scrolls the owner's list
                // to the row when it gains focus.
                viewHolder.focusView.isVisible = hasFocus
                if (hasFocus) {
                    owner.recyclerView?.scrollToPosition(viewHolder.bindingAdapterPosition)
                }
            }
            else -> {
                // In this branch viewHolder is the adapter and owner is the holder. Gaining focus
                // scrolls to the row and paints a blue background, and losing focus clears the
                // background with resource 0.
                viewHolder as FeedbackErrorAdapter
                owner as FeedbackErrorAdapter.ErrorViewHolder

                if (hasFocus) {
                    viewHolder.recyclerView?.scrollToPosition(owner.bindingAdapterPosition)
                    owner.container.setBackgroundResource(R.drawable.shape_solid_rectangle_blue)
                    if (owner.radioButton.isChecked) {
                        owner.radioButton.isChecked = true
                    }
                } else {
                    owner.container.setBackgroundResource(0)
                }
            }
        }
    }
}
