/*
 * Lets Moxy find and set the controller's single presenter field. getPresenterFields returns one
 * descriptor for the field named presenter, of type SwitchVersionPresenter. bind writes the
 * framework's instance into the controller, and providePresenter returns the instance the
 * controller already holds, which injectDependencies created.
 */
package mobi.quasatec.ui.tv_controller.profile

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import mobi.quasatec.mvp.presenter.SwitchVersionPresenter

class `TvSwitchVersionController$$PresentersBinder`: PresenterBinder<TvSwitchVersionController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TvSwitchVersionController>> {
        val presenters = ArrayList<PresenterField<in TvSwitchVersionController>>(1)
        presenters.add(SwitchVersionPresenterField())
        return presenters
    }

    inner class SwitchVersionPresenterField: PresenterField<Any>("presenter", null, SwitchVersionPresenter::class.java) {
        override fun bind(delegated: Any, presenter: MvpPresenter<*>) {
            (delegated as TvSwitchVersionController).presenter =
                presenter as SwitchVersionPresenter
        }

        /**
         * The presenter property is lateinit, so reading it before injectDependencies has set it
         * throws UninitializedPropertyAccessException.
         */
        override fun providePresenter(delegated: Any): MvpPresenter<*> {
            return (delegated as TvSwitchVersionController).presenter
        }
    }
}
