package mobi.quasatec.ui.controller.catalog

import mobi.quasatec.mvp.presenter.catalog.CatalogPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy reads the presenter through this single field binding; injectDependencies has set it.
 */
class `CatalogController$$PresentersBinder` : PresenterBinder<CatalogController>() {

    inner class CatalogPresenterField : PresenterField<CatalogController>("presenter", null, CatalogPresenter::class.java) {
        override fun bind(delegated: CatalogController, presenter: MvpPresenter<*>) {
            delegated.presenter = presenter as CatalogPresenter
        }

        override fun providePresenter(delegated: CatalogController): MvpPresenter<*> = delegated.presenter
    }

    override fun getPresenterFields(): List<PresenterField<in CatalogController>> =
        ArrayList<PresenterField<in CatalogController>>(1).apply { add(CatalogPresenterField()) }
}
