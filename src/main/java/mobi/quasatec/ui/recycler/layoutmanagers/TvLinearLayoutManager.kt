/*
 * Stops directional focus from moving past the first or last item along the list's own axis, in a
 * layout that is never reversed. Returning the focused view holds focus in place; returning null
 * lets the normal focus search run.
 */
package mobi.quasatec.ui.recycler.layoutmanagers

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

class TvLinearLayoutManager(context: Context?, orientation: Int) :
        LinearLayoutManager(context, orientation, false) {

    // Keeps focus on the edge item instead of letting it leave the list.
    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
        val orientation = this.orientation
        // Example: in a horizontal list of 5 items, focus on position 4 with FOCUS_RIGHT returns
        // the focused view, while FOCUS_UP, across the axis, falls through to null. With one item,
        // position 0 is also itemCount - 1, so both ends are held.
        if (orientation == HORIZONTAL) {
            if (getPosition(focused) == itemCount - 1 && direction == View.FOCUS_RIGHT) {
                return focused
            } else if (getPosition(focused) == 0 && direction == View.FOCUS_LEFT) {
                return focused
            }
        } else if (orientation == VERTICAL) {
            if (getPosition(focused) == itemCount - 1 && direction == View.FOCUS_DOWN) {
                return focused
            } else if (getPosition(focused) == 0 && direction == View.FOCUS_UP) {
                return focused
            }
        }
        return null
    }
}
