/*
 * Moxy binder for FiltersChannelsController that reports one presenter field, named "presenter"
 * with no tag, and lets Moxy write and read that field.
 */
package mobi.quasatec.ui.controller.filters

import mobi.quasatec.mvp.presenter.filters.FiltersChannelsPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FiltersChannelsController$$PresentersBinder` : PresenterBinder<FiltersChannelsController>() {

    override fun getPresenterFields(): List<PresenterField<in FiltersChannelsController>> {
        return arrayListOf(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding : PresenterField<FiltersChannelsController>(
        "presenter",
        null,
        FiltersChannelsPresenter::class.java
    ) {
        override fun bind(target: FiltersChannelsController, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException for any other presenter type.
            target.presenter = presenter as FiltersChannelsPresenter
        }

        override fun providePresenter(target: FiltersChannelsController): MvpPresenter<*> {
            // Returns the controller's own instance, so its lateinit field must already be set.
            return target.presenter
        }
    }
}
