package focus

import android.view.View
import mobi.quasatec.lite.R

/** The decrease arrow of SimpleArrowPicker shows its focused icon while it has focus. */
object DecreaseFocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        view.setBackgroundResource(if (hasFocus) R.drawable.ic_arrow_decrease_focused else R.drawable.ic_arrow_decrease)
    }
}
