/*
 * Lets Moxy reach CountryFilterController's single presenter field. The one binding returned by
 * getPresenterFields reads the presenter the controller built and writes the instance Moxy keeps
 * back into the same field.
 */
package mobi.quasatec.ui.controller.filters.new_country

import mobi.quasatec.mvp.presenter.filters.new_country.CountryFilterPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `CountryFilterController$$PresentersBinder` : PresenterBinder<CountryFilterController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in CountryFilterController>> {
        val list = ArrayList<PresenterField<in CountryFilterController>>(1)
        list.add(PresenterBinding())
        return list
    }

    inner class PresenterBinding : PresenterField<CountryFilterController>(
        "presenter",
        null,
        CountryFilterPresenter::class.java
    ) {
        override fun bind(target: CountryFilterController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as CountryFilterPresenter
        }

        /**
         * Returns whatever injectDependencies stored, so reading it before that assignment throws
         * UninitializedPropertyAccessException.
         */
        override fun providePresenter(target: CountryFilterController): MvpPresenter<*> {
            return target.presenter
        }
    }
}
