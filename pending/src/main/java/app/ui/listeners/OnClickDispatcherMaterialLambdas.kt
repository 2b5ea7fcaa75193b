package app.ui.listeners

import android.view.View

/**
 * The Material-internal kind of the merged click-listener class (the clear-text end icon, kind 0);
 * its app kinds are OnClickDispatcher.
 */
class OnClickDispatcherMaterialLambdas(

    val owner: Any,
    val kind: Int

) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val b = owner as f_2
                b.e?.let {
                    // Runs only when e is non-null; the text is cleared before q() is called.
                    it.text?.clear()
                    b.q()
                }
            }

        }
    }
}
