package app.ui.click2

import android.view.View
import app.ui.actions.ReportedErrorController
import mobi.quasatec.ui.controller.profile.DeleteFavoriteController

/**
 * One click listener for several screens; kind picks the branch and the type target must have.
 */
class DispatchingClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // The sent-report screen's return button closes it.
            3 -> (target as ReportedErrorController).router.popController(target)
            // The delete screen's delete button hands the selected ids and the list's state on.
            8 -> {
                val controller = target as DeleteFavoriteController
                val ids = controller.selectionTracker?.selection?.toList().orEmpty()
                controller.presenter.viewState.showDeleteResult(ids, controller.moviesState!!)
            }
        }
    }
}
