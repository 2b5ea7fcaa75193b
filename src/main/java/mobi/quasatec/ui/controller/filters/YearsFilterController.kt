/*
 * Shows a screen with two number pickers for a year range and sends the chosen pair to the
 * presenter. onCreateView looks up the views, reads the stored from and to years from the
 * presenter's repository, and routes them through the viewState to setYearRange, which fills the
 * pickers. The presenter reacts to the buttons and calls back through the view methods, two of
 * which close the screen by popping it off the router.
 */
package mobi.quasatec.ui.controller.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.mvp2.BaseMvpController
import com.shawnlin.numberpicker.NumberPicker
import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.filters.YearsFilterPresenter
import mobi.quasatec.mvp.presenter.filters.YearsFilterPresenter.YearsFilterView
import moxy.presenter.InjectPresenter

class YearsFilterController : BaseMvpController(), YearsFilterView {

    @InjectPresenter
    lateinit var presenter: YearsFilterPresenter

    lateinit var pickerFrom: NumberPicker

    lateinit var pickerTo: NumberPicker

    lateinit var applyYearsBtn: Button

    lateinit var backBtn: ImageView

    lateinit var toolbarText: TextView

    lateinit var resetText: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_controller_years_filter, container, false)

        pickerFrom = view.findViewById(R.id.pickerFrom)
        pickerTo = view.findViewById(R.id.pickerTo)
        applyYearsBtn = view.findViewById(R.id.applyButton)
        backBtn = view.findViewById(R.id.backBtn)
        toolbarText = view.findViewById(R.id.toolbarText)
        resetText = view.findViewById(R.id.resetFiltersTextView)

        // This must run after the lookups above, because setYearRange reads the lateinit picker
        // fields, which throw UninitializedPropertyAccessException until they are assigned.
        val yearFrom = presenter.movOrSerFiltersRepository.getYearFrom()
        val yearTo = presenter.movOrSerFiltersRepository.getYearTo()
        presenter.viewState.setYearRange(yearFrom, yearTo)

        toolbarText.text = "Годы"


        backBtn.setOnClickListener { router.popCurrentController() }

        resetText.setOnClickListener { presenter.resetFilters() }

        // The values are read when the button is tapped, so a from picker on 1995 and a to picker
        // on 2005 reach applyFilters as 1995, 2005.
        applyYearsBtn.setOnClickListener { presenter.applyFilters(pickerFrom.value, pickerTo.value) }

        return view
    }

    override fun injectDependencies() {
        val appComponent = Application.getComponent()
        // The binder's providePresenter returns this field, so this instance is the one offered to
        // Moxy.
        presenter = YearsFilterPresenter(appComponent.provideRepository())
    }

    override fun showProgress() {
        router.popCurrentController()
    }

    override fun hideLoading() {
        // Resets both pickers to the full year range
        pickerTo.value = 2022
        pickerFrom.value = 1900
    }

    override fun showError() {
        router.popCurrentController()
    }

    override fun setYearRange(yearFrom: Int, yearTo: Int) {
        pickerFrom.value = yearFrom
        pickerTo.value = yearTo
    }
}
