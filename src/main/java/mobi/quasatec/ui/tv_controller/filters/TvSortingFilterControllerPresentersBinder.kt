package mobi.quasatec.ui.tv_controller.filters

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvSortFilterPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy about the single presenter field. The instance comes from the controller's own field,
 * not from Moxy.
 */
class `TvSortingFilterController$$PresentersBinder`: PresenterBinder<TvSortingFilterController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in TvSortingFilterController>> {
        return mutableListOf<PresenterField<in TvSortingFilterController>>(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding: PresenterField<TvSortingFilterController>(
        "presenter",
        null,
        TvSortFilterPresenter::class.java
    ) {
        override fun bind(delegate: TvSortingFilterController, presenter: MvpPresenter<*>) {
            delegate.presenter = presenter as TvSortFilterPresenter
        }

        override fun providePresenter(delegate: TvSortingFilterController): MvpPresenter<*> {
            return delegate.presenter
        }
    }
}
