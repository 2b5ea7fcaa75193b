/*
 * Lets Moxy reach the controller's single presenter field. getPresenterFields returns one binding,
 * which Moxy uses to take the presenter the controller already holds and to write the retained
 * instance back into that field.
 */
package mobi.quasatec.ui.controller.filters

import mobi.quasatec.mvp.presenter.filters.YearsFilterPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `YearsFilterController$$PresentersBinder` : PresenterBinder<YearsFilterController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in YearsFilterController>> {
        val list = ArrayList<PresenterField<in YearsFilterController>>(1)
        list.add(PresenterBinding())
        return list
    }

    inner class PresenterBinding : PresenterField<YearsFilterController>(
        "presenter",
        null,
        YearsFilterPresenter::class.java
    ) {
        override fun bind(target: YearsFilterController, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of any other type is passed in.
            target.presenter = presenter as YearsFilterPresenter
        }

        override fun providePresenter(target: YearsFilterController): MvpPresenter<*> {
            return target.presenter
        }
    }
}
