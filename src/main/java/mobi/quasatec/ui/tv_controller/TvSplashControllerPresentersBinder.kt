package mobi.quasatec.ui.tv_controller

import mobi.quasatec.mvp.presenter.tv_presenter.TvSplashPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy about the single presenter field. The instance comes from the controller's own field,
 * not from Moxy.
 */
class `TvSplashController$$PresentersBinder`: PresenterBinder<TvSplashController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in TvSplashController>> {
        return mutableListOf<PresenterField<in TvSplashController>>(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding: PresenterField<TvSplashController>(
        "presenter",
        null,
        TvSplashPresenter::class.java
    ) {
        override fun bind(delegate: TvSplashController, presenter: MvpPresenter<*>) {
            delegate.presenter = presenter as TvSplashPresenter
        }

        override fun providePresenter(delegate: TvSplashController): MvpPresenter<*> {
            return delegate.presenter
        }
    }
}
