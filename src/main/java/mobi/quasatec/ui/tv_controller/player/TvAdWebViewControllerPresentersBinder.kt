/*
 * Moxy binder that declares the controller's single presenter field by name and class, with no
 * tag.
 */
package mobi.quasatec.ui.tv_controller.player

import mobi.quasatec.mvp.presenter.profile.AdWebViewPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvAdWebViewController$$PresentersBinder` : PresenterBinder<TvAdWebViewController>() {

    inner class AdPresenterField : PresenterField<TvAdWebViewController>(
        "mPresenter",
        null,
        AdWebViewPresenter::class.java
    ) {
        /**
         * Stores the presenter that Moxy supplies into the controller. The cast requires it to be
         * an AdWebViewPresenter.
         */
        override fun bind(delegated: TvAdWebViewController, presenter: MvpPresenter<*>) {
            delegated.mPresenter = presenter as AdWebViewPresenter
        }

        /**
         * Moxy takes the instance from the controller's own getter.
         */
        override fun providePresenter(delegated: TvAdWebViewController): MvpPresenter<*> =
            delegated.getPresenter()
    }

    override fun getPresenterFields() = arrayListOf<PresenterField<in TvAdWebViewController>>(
        AdPresenterField()
    )
}
