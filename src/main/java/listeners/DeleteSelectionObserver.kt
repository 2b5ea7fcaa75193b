package listeners

import androidx.recyclerview.selection.SelectionTracker
import mobi.quasatec.ui.controller.profile.DeleteFavoriteController

/**
 * Enables the delete screen's delete button while at least one item is selected.
 */
class DeleteSelectionObserver(private val controller: DeleteFavoriteController) : SelectionTracker.SelectionObserver<Long>() {

    override fun onSelectionChanged() {
        controller.deleteBt.isEnabled = controller.selectionTracker?.selection?.isEmpty == false
    }
}
