package mobi.quasatec.ui.controller.catalog

import mobi.quasatec.mvp.presenter.catalog.SeriesPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy reads the presenter through this single field binding; the presenter comes from the
 * controller's @ProvidePresenter method.
 */
class `SeriesListController$$PresentersBinder` : PresenterBinder<SeriesListController>() {

    inner class SeriesPresenterField : PresenterField<SeriesListController>("presenter", null, SeriesPresenter::class.java) {
        override fun bind(delegated: SeriesListController, presenter: MvpPresenter<*>) {
            delegated.presenter = presenter as SeriesPresenter
        }

        override fun providePresenter(delegated: SeriesListController): MvpPresenter<*> = delegated.providePresenter()
    }

    override fun getPresenterFields(): List<PresenterField<in SeriesListController>> =
        ArrayList<PresenterField<in SeriesListController>>(1).apply { add(SeriesPresenterField()) }
}
