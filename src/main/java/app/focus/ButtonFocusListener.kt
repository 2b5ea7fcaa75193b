package app.focus

import android.view.View
import app.tvchannels.EditableMovieAdapter

/**
 * Focus of an editable movie card: shows its focus overlay and scrolls the list to it, as
 * tvchannels/MovieFocusListener does for the plain card.
 */
internal class ButtonFocusListener(
    private val holder: EditableMovieAdapter.EditableMovieViewHolder,
    private val adapter: EditableMovieAdapter,
    private val kind: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            holder.focusView.visibility = View.VISIBLE
            adapter.recyclerView?.scrollToPosition(holder.bindingAdapterPosition)
        } else {
            holder.focusView.visibility = View.INVISIBLE
        }
    }
}
