package app.ui.click2

import android.view.View
import com.my.target.u1

/**
 * The library-internal kinds of the merged click-listener class (the player settings rows, kind 0;
 * an ad SDK view, kind 2); its app kinds are RouterClickListener.
 */
class RouterClickListenerLibraryLambdas(
  val target: Any,
  val caseId: Int
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (caseId) {
      0 -> {
        val holder = target as com.google.android.exoplayer2.ui.d_2.f_2
        val controlView = holder.`this$0`
        // The first two rows open a sub-list, any other row closes the popup
        val adapter = when (holder.f()) {
          0 -> controlView.t0
          1 -> controlView.y0
          else -> {
            // Returning here skips controlView.f, so a third or later row opens no sub-list.
            controlView.u0.dismiss()
            return
          }
        }
        controlView.f(adapter)
      }
      2 -> {
        val listener = (target as com.my.target.o).s
        if (listener != null) {
          (listener as u1.d_2).b()
        }
      }
    }
  }
}
