package app.click.tv

import com.google.android.material.slider.RangeSlider
import slider.SliderChangeListener
import mobi.quasatec.ui.controller.filters.FiltersController

class FiltersSliderListener(
    val filtersController: FiltersController,
) : SliderChangeListener {
    /**
     * Only the rating text is refreshed on each change; nothing is saved here.
     */
    override fun onSliderChanged(view: RangeSlider) {
        filtersController.updateRatingText()
    }
}
