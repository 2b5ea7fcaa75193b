package app.ui.listeners

import android.text.method.PasswordTransformationMethod
import android.view.View
import app.tv.controller.WebViewDownloadFragment

/**
 * The Material-internal kind of the merged click-listener class (the password toggle, kind 0);
 * its app kinds are ViewClickListener.
 */
class ViewClickListenerMaterialLambdas(
  val target: Any,
  val actionId: Int
) : View.OnClickListener {
  /**
   * actionId picks the cast, so a target of the wrong type throws ClassCastException; any id
   * outside 0–14 is treated as WebViewDownloadFragment.
   */
  public override fun onClick(view: View?) {
    when (actionId) {
      0 -> {
        val _this = target as PasswordToggleDelegate
        val editText = _this.editText
        if (editText != null) {
          // Saved before swapping the transformation method so the cursor can be put back
          // afterwards.
          val position = editText.selectionEnd
          // A null method shows plain text; otherwise the text is masked again.
          editText.transformationMethod = if (editText.transformationMethod is
              PasswordTransformationMethod) null else
              PasswordTransformationMethod.getInstance()
          // selectionEnd is -1 when there is no cursor, which setSelection would reject.
          if (position >= 0) {
            editText.setSelection(position)
          }
          _this.refreshIconState()
        }
      }















    }
  }
}
