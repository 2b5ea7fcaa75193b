package app.ui.click2

import android.view.View
import mobi.quasatec.lite.R

/**
 * The library-internal kind of the merged click-listener class (the player settings track
 * "auto" row, kind 0); its app kinds are ControllerClickListener.
 */
class ControllerClickListenerLibraryLambdas(val target: Any, val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when(actionId) {
            0 -> {
                val view = target as com.google.android.exoplayer2.ui.d_2.a_2
                val dInstance = view.`this$0$`
                if (dInstance.P != null) {
                    dInstance.P.W(
                        dInstance
                            .P.Q().a()
                            .b(1)
                            .h(1)
                            .a()
                    )
                    dInstance.s0.b[1] =
                        dInstance.resources.getString(R.string.exo_track_selection_auto)
                    dInstance.u0.dismiss()
                }
            }
        }
    }
}
