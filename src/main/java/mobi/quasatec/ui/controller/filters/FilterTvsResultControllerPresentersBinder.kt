/*
 * Binds the Moxy presenter for FilterTvsResultController through one field, "presenter", with no
 * tag and type FilterTvsResultPresenter. bind assigns the presenter to the controller.
 * providePresenter returns the instance the controller created itself, so Moxy uses that one.
 */
package mobi.quasatec.ui.controller.filters

import mobi.quasatec.mvp.presenter.filters.FilterTvsResultPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FilterTvsResultController$$PresentersBinder` : PresenterBinder<FilterTvsResultController>() {

    inner class FilterTvsResultPresenterField : PresenterField<FilterTvsResultController>(
        "presenter",
        null,
        FilterTvsResultPresenter::class.java
    ) {

        override fun bind(target: FilterTvsResultController?, presenter: MvpPresenter<*>?) {
            target!!.presenter = presenter as FilterTvsResultPresenter
        }

        /**
         * The !! assumes Moxy always passes the controller here.
         */
        override fun providePresenter(delegateTag: FilterTvsResultController?): MvpPresenter<*>? = delegateTag!!.presenter
    }

    override fun getPresenterFields(): MutableList<PresenterField<in FilterTvsResultController>> = mutableListOf(FilterTvsResultPresenterField())
}
