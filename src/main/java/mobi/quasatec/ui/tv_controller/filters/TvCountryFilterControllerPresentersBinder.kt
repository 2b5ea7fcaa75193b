/*
 * Moxy presenter binder for TvCountryFilterController, exposing one presenter field named
 * "presenter" with a null tag. Moxy calls bind to store a presenter into the controller and
 * providePresenter to get the one the controller already holds, which injectDependencies created.
 */
package mobi.quasatec.ui.tv_controller.filters

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvCountryFilterPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvCountryFilterController$$PresentersBinder`: PresenterBinder<TvCountryFilterController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in TvCountryFilterController>> {
        return mutableListOf<PresenterField<in TvCountryFilterController>>(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding: PresenterField<TvCountryFilterController>(
        "presenter",
        null,
        TvCountryFilterPresenter::class.java
    ) {
        override fun bind(delegate: TvCountryFilterController, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy supplies a presenter of another type.
            delegate.presenter = presenter as TvCountryFilterPresenter
        }

        override fun providePresenter(delegate: TvCountryFilterController): MvpPresenter<*> {
            return delegate.presenter
        }
    }
}
