/*
 * Shows a TV screen for choosing a range of years with two number pickers, a reset button and an
 * apply button. onCreateView inflates the layout, styles both pickers and connects their focus and
 * click events to dispatcher objects. It then starts yearsRangeLoader in the presenter's coroutine
 * scope. The presenter answers through setYearRange, which fills the pickers, and through close,
 * which removes the screen.
 */
package mobi.quasatec.ui.tv_controller.filters

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.ui.click2.ClickDispatcher
import app.ui.click2.ControllerClickListener
import app.ui.click2.RouterClickListener
import com.google.android.material.button.MaterialButton
import app.ui.listeners.PlayerFocusDispatcher
import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvYearsPickerFilterPresenter
import mobi.quasatec.ui.tv_controller.components.NumberPicker.TvNumberPicker
import moxy.presenter.InjectPresenter
import moxy.presenterScope
import app.mvp2.BaseMvpController
import kotlinx.coroutines.launch
import tvfilter.yearsRangeLoader
import app.tvprofile.FocusDispatchListener

class TvYearsPickerFilterController : BaseMvpController(), TvYearsPickerFilterPresenter.TvYearsPickerFilterView {

    @InjectPresenter
    lateinit var presenter: TvYearsPickerFilterPresenter

    lateinit var resetBtn: MaterialButton
    lateinit var applyButton: MaterialButton

    lateinit var pickerFrom: TvNumberPicker
    lateinit var pickerTo: TvNumberPicker

    lateinit var toolbar: Toolbar

    /**
     * Every view must be looked up before the loader starts, because the presenter's callbacks
     * write to the lateinit picker fields.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.view_tv_controller_years_picker_filter, container, false)

        // The !! makes inflation fail with an exception if the layout has no view with this id.
        pickerFrom = view.findViewById<TvNumberPicker>(R.id.pickerFrom)!!
        pickerTo = view.findViewById<TvNumberPicker>(R.id.pickerTo)!!
        applyButton = view.findViewById<MaterialButton>(R.id.applyButton)!!
        resetBtn = view.findViewById<MaterialButton>(R.id.resetButton)!!
        toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!

        pickerFrom.typeface = Typeface.DEFAULT_BOLD
        pickerFrom.setSelectedTypeface(Typeface.DEFAULT_BOLD)
        pickerFrom.setDividerDrawableResource(R.drawable.shape_rectangle_gray_rounded)

        pickerTo.setDividerDrawableResource(R.drawable.shape_rectangle_gray_rounded)
        pickerTo.typeface = Typeface.DEFAULT_BOLD
        pickerTo.setSelectedTypeface(Typeface.DEFAULT_BOLD)

        // Each picker gets its own focus listener type and its own number. The apply button and
        // the toolbar navigation below both pass 13.
        pickerFrom.onFocusChangeListener = PlayerFocusDispatcher(this, 1)
        pickerTo.onFocusChangeListener = FocusDispatchListener(this, 2)

        resetBtn.setOnClickListener(ControllerClickListener(this, 15))
        applyButton.setOnClickListener(ClickDispatcher(this, 13))

        toolbar.setNavigationOnClickListener(RouterClickListener(this, 13))

        // This runs after the pickers are assigned, so a setYearRange call that comes back from
        // the loader finds them initialized.
        presenter.presenterScope.launch { yearsRangeLoader(presenter) }

        // The From picker takes the initial focus, so remote navigation starts there.
        pickerFrom.requestFocus()

        return view
    }

    override fun injectDependencies() {
        val appComponent = Application.getComponent()
        // The presenter is built directly here, with the app component's filters repository as its
        // only dependency.
        presenter = TvYearsPickerFilterPresenter(appComponent.filtersRepository())
    }

    /**
     * The values are written without any check. For example, (1990, 2020) sets From to 1990 and To
     * to 2020.
     */
    override fun setYearRange(minYear: Int, maxYear: Int) {
        pickerFrom.value = minYear
        pickerTo.value = maxYear
    }

    override fun close() {
        // Popping the current controller returns the user to the screen underneath.
        router.popCurrentController()
    }

}
