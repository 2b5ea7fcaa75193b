package app.tvfilter.listeners

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.functions.Function1
import mobi.quasatec.ui.tv_controller.filters.TvCountryFilterController

/**
 * Callable reference to TvCountryFilterController.changeCheckedSuggest, taking one Map argument
 * and returning Unit.
 */
class CheckedSuggestReference(tvFilterController: TvCountryFilterController) :
    FunctionReferenceImpl(
		1,
        tvFilterController,
		TvCountryFilterController::class.java,
		"changeCheckedSuggest",
        "changeCheckedSuggest(Ljava/util/Map;)V",
		0
    ),
    Function1<Map<String?, String?>, Unit> {

    override fun invoke(checkedSuggest: Map<String?, String?>): Unit {
        val controller = receiver as TvCountryFilterController
        // Order kept: the checked countries are saved before anything is shown or reloaded.
        controller.presenter.saveCountries(checkedSuggest)
        controller.presenter.showSelectedCountries()
        controller.presenter.loadLimitedCountries()
        controller.presenter.loadSortedCountries()
    }
}
