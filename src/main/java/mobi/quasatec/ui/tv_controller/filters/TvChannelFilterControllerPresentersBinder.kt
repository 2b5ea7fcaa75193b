package mobi.quasatec.ui.tv_controller.filters

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvChannelFilterPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy about the single presenter field. The instance comes from the controller's providePresenter,
 * not from Moxy.
 */
class `TvChannelFilterController$$PresentersBinder`: PresenterBinder<TvChannelFilterController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in TvChannelFilterController>> {
        return mutableListOf<PresenterField<in TvChannelFilterController>>(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding: PresenterField<TvChannelFilterController>(
        "presenter",
        null,
        TvChannelFilterPresenter::class.java
    ) {
        override fun bind(delegate: TvChannelFilterController, presenter: MvpPresenter<*>) {
            delegate.presenter = presenter as TvChannelFilterPresenter
        }

        override fun providePresenter(delegate: TvChannelFilterController): MvpPresenter<*> {
            return delegate.providePresenter()
        }
    }
}
