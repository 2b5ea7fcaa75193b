/*
 * Lets Moxy bind SortingController's presenter field. bind writes the supplied SortingPresenter
 * into the controller, and providePresenter returns the controller's own instance, which must
 * already be set because the property is lateinit.
 */
package mobi.quasatec.ui.controller.filters

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import mobi.quasatec.mvp.presenter.filters.SortingPresenter

class `SortingController$$PresentersBinder` : PresenterBinder<SortingController>() {

    inner class SortingPresenterField: PresenterField<SortingController>(
        "presenter",
        null,
        SortingPresenter::class.java
    ) {

        override fun bind(viewController: SortingController, presenter: MvpPresenter<*>) {
            viewController.presenter = presenter as SortingPresenter
        }

        override fun providePresenter(viewController: SortingController): MvpPresenter<*> {
            return viewController.presenter
        }
    }
    /**
     * Returns a new list holding the single field each time it is called.
     */
    override fun getPresenterFields(): MutableList<PresenterField<in SortingController>> {
        return arrayListOf(SortingPresenterField())
    }
}
