/*
 * Offers year periods as a horizontal grid for filtering movies and series. onCreateView builds
 * the list from the presets in PeriodItem.periods plus the saved period, then sends it through the
 * presenter's viewState back into showPeriods. Choosing a preset saves its year range to the
 * repository straight away, while the custom entry pushes a year picker screen; apply and back
 * only pop this screen, and reset is handed to the presenter.
 */
package mobi.quasatec.ui.tv_controller.filters

import filter.PeriodFilterAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp2.BaseMvpController
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.button.MaterialButton
import period.PeriodItem
import listeners.ScrollFocusListener
import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvYearsFilterPresenter
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class TvYearsFilterController : BaseMvpController(), TvYearsFilterPresenter.TvYearsFilterView {
    private lateinit var applyButton: MaterialButton
    private lateinit var resetButton: MaterialButton
    private lateinit var yearsList: RecyclerView
    private lateinit var toolbar: Toolbar

    @InjectPresenter
    lateinit var presenter: TvYearsFilterPresenter
    private val yearsLimit = 20
    /**
     * Used as the row count, since the grid scrolls horizontally.
     */
    private val spanCount = 5

    @ProvidePresenter
    fun providePresenter(): TvYearsFilterPresenter = presenter

    override fun injectDependencies() {
        val appComponent = Application.getComponent()
        presenter = TvYearsFilterPresenter(appComponent.movOrSerRepository())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.view_tv_controller_years_filter, container, false)
        applyButton = view.findViewById<MaterialButton>(R.id.applyButton)!!
        resetButton = view.findViewById<MaterialButton>(R.id.resetButton)!!
        yearsList = view.findViewById<RecyclerView>(R.id.yearsList)!!
        toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!

        resetButton.setOnClickListener {
            presenter.resetYears()
        }
        applyButton.setOnClickListener {
            router.popCurrentController()
        }
        toolbar.setNavigationOnClickListener {
            router.popCurrentController()
        }
        yearsList.layoutManager = GridLayoutManager(activity, spanCount, RecyclerView.HORIZONTAL, false)
        yearsList.setHasFixedSize(true)
        yearsList.addOnScrollListener(ScrollFocusListener(this))
        // Example: with a saved range of 2001 to 2005 that matches no preset, the list holds that
        // range first and then every preset, and its id is the one marked checked.
        presenter.findYearsPeriod().let { period ->
            // The saved period is listed first when it is not one of the preset periods
            val periods = ArrayList<PeriodItem>().apply {
                if (!PeriodItem.periods.contains(presenter.findYearsPeriod())) {
                    add(period)
                }
                addAll(PeriodItem.periods)
            }
            // Going through viewState rather than calling showPeriods directly lets Moxy hold the
            // command and apply it to whichever view is attached.
            presenter.viewState.showPeriods(periods, period.id)
        }
        yearsList.requestFocus()
        return view
    }

    override fun showYearsPicker() {
        val controller = TvYearsPickerFilterController()
        router.pushController(RouterTransaction.with(controller))
    }

    override fun showPeriods(list: List<PeriodItem>, checkedId: String) {
        yearsList.adapter = PeriodFilterAdapter(list.toMutableList(), checkedId) { periodId ->
            when (periodId) {
                "custom" -> {
                    // Routed through viewState, which ends in showYearsPicker on this controller.
                    presenter.viewState.showYearsPicker()
                }
                else -> {
                    // Only preset ids are looked up, so an id outside PeriodItem.periods, such as
                    // the saved period placed first in the list, saves nothing.
                    PeriodItem.periods.find { it.id == periodId }?.let { period ->
                        presenter.movOrSerRepository.saveYears(period.yearFrom, period.yearTo)
                    }
                }
            }

        }
    }

    override fun close() {
        router.popCurrentController()
    }
}
