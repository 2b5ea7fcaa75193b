/*
 * Lets Moxy bind GenreFilterController's single presenter field. bind stores the presenter that
 * Moxy supplies into the controller, and providePresenter returns whatever instance the controller
 * already holds, so the one built in injectDependencies is the one used.
 */
package mobi.quasatec.ui.controller.filters

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import mobi.quasatec.mvp.presenter.filters.GenreFilterPresenter

class `GenreFilterController$$PresentersBinder` : PresenterBinder<GenreFilterController>() {

    inner class GenreFilterPresenterField : PresenterField<GenreFilterController>(
        "presenter",
        null,
        GenreFilterPresenter::class.java
    ) {

        override fun bind(viewController: GenreFilterController, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes a presenter of another type.
            viewController.presenter = presenter as GenreFilterPresenter
        }

        override fun providePresenter(viewController: GenreFilterController): MvpPresenter<*> {
            return viewController.presenter
        }
    }

    override fun getPresenterFields(): List<PresenterField<in GenreFilterController>> {
        return arrayListOf(GenreFilterPresenterField())
    }
}
