package listeners

import androidx.recyclerview.widget.RecyclerView
import mobi.quasatec.ui.tv_controller.filters.TvYearsFilterController

/**
 * Keeps D-pad focus on the years screen: when a scroll settles and nothing on the screen holds
 * focus (the focused row was recycled), the list takes focus back.
 */
class ScrollFocusListener(private val controller: TvYearsFilterController) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && controller.view?.findFocus() == null) {
            recyclerView.requestFocus()
        }
    }
}
