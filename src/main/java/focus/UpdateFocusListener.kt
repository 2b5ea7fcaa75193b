package focus

import android.content.Context
import android.view.View
import android.widget.TextView
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.dialogs.helpfull.UpdateDialog

/** TV focus look of the update dialog's cancel button: its text lights up while it has focus. */
class UpdateFocusListener(private val dialog: UpdateDialog, private val context: Context) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        dialog.cancelBtn.setTextColor(context.getColor(if (hasFocus) R.color.update_btn_focused else R.color.update_btn_unfocused))
    }
}
