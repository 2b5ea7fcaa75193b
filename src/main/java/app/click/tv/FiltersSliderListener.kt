/*
 * Refreshes the controller's rating text on every RangeSlider change, whether it comes from the
 * user or from code, and ignores the reported value.
 */
package app.click.tv

import com.google.android.material.slider.RangeSlider
import mobi.quasatec.ui.controller.filters.FiltersController

class FiltersSliderListener(
    val filtersController: FiltersController,
) : RangeSlider.OnChangeListener {
    override fun onValueChange(slider: RangeSlider, value: Float, fromUser: Boolean) {
        filtersController.updateRatingText()
    }
}
