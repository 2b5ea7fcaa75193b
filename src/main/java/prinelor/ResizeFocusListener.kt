/*
 * Makes focus act as selection for a resize-mode row: gaining focus stores the row's mode in the
 * adapter and reports it to the adapter's click callback.
 */
package prinelor

import android.view.View
import mobi.quasatec.data.model.ResizeMode

class ResizeFocusListener(
    private val adapter: ResizeModeAdapter,
    private val resizeMode: ResizeMode
) :
    View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if (adapter.selectedMode != resizeMode) {
                adapter.selectedMode = resizeMode
            }
            // The callback runs on every focus gain, even when this mode was already selected;
            // losing focus does nothing.
            adapter.onItemClickListener(resizeMode)
        }
    }
}
