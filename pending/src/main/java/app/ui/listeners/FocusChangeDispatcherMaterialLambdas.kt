package app.ui.listeners

import android.view.View

/**
 * The Material-internal kind of the merged focus-listener class (the clear-text end icon, kind 0);
 * its app kinds are FocusChangeDispatcher.
 */
class FocusChangeDispatcherMaterialLambdas(

    val dispatchReceiver: Any,
    val action: Int

) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (action) {
            0 -> {
                val delegate = dispatchReceiver as f_2
                // Runs on both gaining and losing focus.
                delegate.t(delegate.v())
            }
        }

    }

}
