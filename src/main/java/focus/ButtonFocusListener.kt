package focus

import android.content.Context
import android.view.View
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.dialogs.helpfull.UpdateDialog

/** TV focus look of the update dialog's update button: its text lights up while it has focus. */
class ButtonFocusListener(private val dialog: UpdateDialog, private val context: Context) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        dialog.updateBtn.setTextColor(context.getColor(if (hasFocus) R.color.update_btn_focused else R.color.update_btn_unfocused))
    }
}
