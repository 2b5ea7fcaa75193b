/*
 * Horizontal grid layout manager that forwards failed left or right focus searches to the host's
 * target controller, while focus stays where it is.
 */
package mobi.quasatec.ui.tv_controller.player

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import player.QualityController

class QualityGridLayoutManager(val host: QualityController, context: Context, spanCount: Int) : GridLayoutManager(context, spanCount, RecyclerView.HORIZONTAL, false) {

    // Focus leaving the grid sideways is reported to the target controller as a result.
    override fun onFocusSearchFailed(focused: View, direction: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): View? {
        // Each side sends its own request code with an empty Intent, so the receiver can tell left
        // from right by code alone. Up and down send nothing, and nothing is sent while the host
        // has no target controller.
        when (direction) {
            View.FOCUS_LEFT -> {
                host.targetController?.onActivityResult(2361234, Activity.RESULT_OK, Intent())
            }
            View.FOCUS_RIGHT -> {
                host.targetController?.onActivityResult(1234534, Activity.RESULT_OK, Intent())
            }
        }
        // Returning null means no view was found, so the grid offers no fallback focus target.
        return null
    }
}
