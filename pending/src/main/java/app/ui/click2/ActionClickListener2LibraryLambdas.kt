package app.ui.click2

import android.view.View

/**
 * The library-internal kind of the merged click-listener class (the player speed row, kind 0);
 * its app kinds are ActionClickListener2.
 */
class ActionClickListener2LibraryLambdas(
  val target: Any,
  val caseId: Int
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (caseId) {
      0 -> {
        val option = target as com.google.android.exoplayer2.ui.d_2.i_2
        val player = option.`this$0$`.P
        if (player != null) {
          val params = player.Q()
          option.`this$0$`.P.W(
            params
              .a()
              .b(3)
              .e()
              .a()
          )
          option.`this$0$`.u0.dismiss()
        }
      }
    }
  }
}
