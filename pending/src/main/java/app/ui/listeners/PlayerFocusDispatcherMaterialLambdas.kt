package app.ui.listeners

import android.view.View

/**
 * The Material-internal kind of the merged focus-listener class (the dropdown end icon, kind 0);
 * its app kinds (TV years picker, TV player time bar) are PlayerFocusDispatcher.
 */
class PlayerFocusDispatcherMaterialLambdas(

    val receiver: Any,
    val type: Int

) :
    View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (type) {
            0 -> {
                // The i flag follows focus. On focus loss v(false) and j = false are applied, the
                // same pair that MultiTaskRunnableLibraryTasks flag 2 sets from isPopupShowing.
                with(receiver as n_2) {
                    i = hasFocus
                    q()
                    if (!hasFocus) {
                        v(false)
                        j = false
                    }
                }
            }
        }

    }
}
