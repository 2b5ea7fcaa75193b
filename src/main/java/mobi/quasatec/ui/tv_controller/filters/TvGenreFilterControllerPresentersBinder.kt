package mobi.quasatec.ui.tv_controller.filters

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvGenreFilterPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy about the single presenter field. The instance comes from the controller's own field,
 * not from Moxy.
 */
class `TvGenreFilterController$$PresentersBinder`: PresenterBinder<TvGenreFilterController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in TvGenreFilterController>> {
        return mutableListOf<PresenterField<in TvGenreFilterController>>(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding: PresenterField<TvGenreFilterController>(
        "presenter",
        null,
        TvGenreFilterPresenter::class.java
    ) {
        override fun bind(delegate: TvGenreFilterController, presenter: MvpPresenter<*>) {
            delegate.presenter = presenter as TvGenreFilterPresenter
        }

        override fun providePresenter(delegate: TvGenreFilterController): MvpPresenter<*> {
            return delegate.presenter
        }
    }
}
