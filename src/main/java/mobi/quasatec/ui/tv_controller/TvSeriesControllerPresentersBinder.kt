package mobi.quasatec.ui.tv_controller

import mobi.quasatec.mvp.presenter.tv_presenter.TvSeriesPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy about the single presenter field. The instance comes from the controller's own field,
 * not from Moxy.
 */
class `TvSeriesController$$PresentersBinder`: PresenterBinder<TvSeriesController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in TvSeriesController>> {
        return mutableListOf<PresenterField<in TvSeriesController>>(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding: PresenterField<TvSeriesController>(
        "presenter",
        null,
        TvSeriesPresenter::class.java
    ) {
        override fun bind(delegate: TvSeriesController, presenter: MvpPresenter<*>) {
            delegate.presenter = presenter as TvSeriesPresenter
        }

        override fun providePresenter(delegate: TvSeriesController): MvpPresenter<*> {
            return delegate.presenter
        }
    }
}
