package listeners

import android.widget.CompoundButton
import mobi.quasatec.ui.controller.profile.DeleteFavoriteController
import mobi.quasatec.ui.controller.profile.adapters.delete_favorite.MovieDeleteAdapter

/**
 * The delete screen's "select all" checkbox: checking it selects every listed item, unchecking it
 * clears the selection.
 */
class DeleteCheckedChangeListener(private val controller: DeleteFavoriteController) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val tracker = controller.selectionTracker ?: return
        if (isChecked) {
            (controller.movieList.adapter as MovieDeleteAdapter).currentList.forEach { tracker.select(it.id) }
        } else {
            tracker.clearSelection()
        }
    }
}
