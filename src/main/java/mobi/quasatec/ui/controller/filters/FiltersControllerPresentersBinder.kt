/*
 * Tells Moxy that FiltersController keeps its FiltersPresenter in the field named "presenter", so
 * Moxy can both set that field and read it.
 */
package mobi.quasatec.ui.controller.filters

import mobi.quasatec.mvp.presenter.filters.FiltersPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FiltersController$$PresentersBinder`: PresenterBinder<FiltersController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in FiltersController>> {
        val presenters = ArrayList<PresenterField<in FiltersController>>(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    inner class PresenterFieldBinding : PresenterField<FiltersController>("presenter", null,
        FiltersPresenter::class.java) {
        override fun bind(target: FiltersController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as FiltersPresenter
        }

        /**
         * Hands back the instance already in the controller's field instead of creating one, so
         * that field must be assigned first.
         */
        override fun providePresenter(delegateTagHolder: FiltersController): MvpPresenter<*> {
            return delegateTagHolder.presenter
        }
    }
}
