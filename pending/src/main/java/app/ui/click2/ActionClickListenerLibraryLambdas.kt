package app.ui.click2

import android.view.View

/**
 * The library-internal kinds of the merged click-listener class (the player control view, kind 0;
 * an ad SDK view, kind 1); its app kinds are ActionClickListener.
 */
class ActionClickListenerLibraryLambdas(val target: Any, val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any actionId outside 0..12 falls through to the else branch, which expects a
        // TvSearchController.
        when(actionId) {
            1 -> {
                val controller = target as com.my.target.k0_2
                controller.B?.c()
            }
            0 -> {
                val controller = target as com.google.android.exoplayer2.ui.d_2
                com.google.android.exoplayer2.ui.d_2.a(controller)
            }
        }
    }
}
