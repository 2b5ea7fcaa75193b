/*
 * Keeps a view's arrow and the rating picker's highlight in step with focus: a focused view gets
 * the focused arrow and a blue container, and losing focus reverts both.
 */
package app.tvfilter.listeners

import android.view.View
import mobi.quasatec.lite.R
import mobi.quasatec.ui.tv_controller.filters.TvFiltersController

class FilterFocusListener(private val filtersController: TvFiltersController) :
    View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
			view.setBackgroundResource(R.drawable.ic_arrow_decrease_focused)

			// When resources is null, the container's background is cleared even while focused.
			filtersController.ratingPickerContainer.background =
				filtersController.resources?.getDrawable(R.drawable.shape_rectangle_blue)
		} else {
			view.setBackgroundResource(R.drawable.ic_arrow_decrease)

			filtersController.ratingPickerContainer.background = null
		}
    }
}
