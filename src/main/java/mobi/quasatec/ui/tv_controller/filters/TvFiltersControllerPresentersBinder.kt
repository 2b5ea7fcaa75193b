package mobi.quasatec.ui.tv_controller.filters

import mobi.quasatec.mvp.presenter.tv_presenter.TvFiltersPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy about the single presenter field. The instance comes from the controller's own field,
 * not from Moxy.
 */
class `TvFiltersController$$PresentersBinder`: PresenterBinder<TvFiltersController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in TvFiltersController>> {
        return mutableListOf<PresenterField<in TvFiltersController>>(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding: PresenterField<TvFiltersController>(
        "presenter",
        null,
        TvFiltersPresenter::class.java
    ) {
        override fun bind(delegate: TvFiltersController, presenter: MvpPresenter<*>) {
            delegate.presenter = presenter as TvFiltersPresenter
        }

        override fun providePresenter(delegate: TvFiltersController): MvpPresenter<*> {
            return delegate.presenter
        }
    }
}
