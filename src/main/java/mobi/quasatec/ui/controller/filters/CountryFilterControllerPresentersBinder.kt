/*
 * Binds the Moxy presenter for CountryFilterController through a single untagged field,
 * "presenter", typed CountryFilterPresenter. bind stores the given presenter in the controller.
 * providePresenter returns the one the controller built in injectDependencies.
 */
package mobi.quasatec.ui.controller.filters

import mobi.quasatec.mvp.presenter.filters.CountryFilterPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `CountryFilterController$$PresentersBinder` : PresenterBinder<CountryFilterController>() {

    inner class CountryFilterPresenterField : PresenterField<CountryFilterController>(
        "presenter",
        null,
        CountryFilterPresenter::class.java
    ) {

        /**
         * The cast assumes Moxy passes a CountryFilterPresenter, and the !! assumes a non-null
         * target.
         */
        override fun bind(target: CountryFilterController?, presenter: MvpPresenter<*>?) {
            target!!.presenter = presenter as CountryFilterPresenter
        }

        override fun providePresenter(delegateTag: CountryFilterController?): MvpPresenter<*>? = delegateTag!!.presenter
    }

    override fun getPresenterFields(): MutableList<PresenterField<in CountryFilterController>> = mutableListOf(CountryFilterPresenterField())
}
