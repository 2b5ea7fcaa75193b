/*
 * Lets Moxy reach the presenter property of FiltersResultController: the single field binding,
 * named presenter and typed FilterResultPresenter, writes the supplied presenter into the
 * controller on bind and returns the controller's current presenter when asked.
 */
package mobi.quasatec.ui.controller.filters

import mobi.quasatec.mvp.presenter.filters.FilterResultPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FiltersResultController$$PresentersBinder` : PresenterBinder<FiltersResultController>() {
    inner class FiltersResultControllerPresenterBinding : PresenterField<FiltersResultController>(
        "presenter",
        null,
        FilterResultPresenter::class.java
    ) {
        public override fun bind(target: FiltersResultController, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException for any other presenter type.
            target.presenter = presenter as FilterResultPresenter
        }

        public override fun providePresenter(delegated: FiltersResultController): MvpPresenter<*> {
            return delegated.presenter
        }
    }

    override fun getPresenterFields() = arrayListOf<PresenterField<in FiltersResultController>>(
        FiltersResultControllerPresenterBinding()
    )
}
