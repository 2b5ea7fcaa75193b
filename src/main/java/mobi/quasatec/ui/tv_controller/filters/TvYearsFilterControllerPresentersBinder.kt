package mobi.quasatec.ui.tv_controller.filters

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvYearsFilterPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy about the single presenter field. The instance comes from the controller's own field,
 * not from Moxy.
 */
class `TvYearsFilterController$$PresentersBinder`: PresenterBinder<TvYearsFilterController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in TvYearsFilterController>> {
        return mutableListOf<PresenterField<in TvYearsFilterController>>(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding: PresenterField<TvYearsFilterController>(
        "presenter",
        null,
        TvYearsFilterPresenter::class.java
    ) {
        override fun bind(delegate: TvYearsFilterController, presenter: MvpPresenter<*>) {
            delegate.presenter = presenter as TvYearsFilterPresenter
        }

        override fun providePresenter(delegate: TvYearsFilterController): MvpPresenter<*> {
            return delegate.presenter
        }
    }
}
