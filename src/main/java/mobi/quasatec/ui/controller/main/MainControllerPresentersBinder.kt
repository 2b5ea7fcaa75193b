/*
 * Lets Moxy reach MainController's presenter. The binder lists a single field named presenter of
 * type TvMainPresenter: bind writes a presenter into the controller, and providePresenter hands
 * back the instance already there.
 */
package mobi.quasatec.ui.controller.main

import mobi.quasatec.mvp.presenter.tv_presenter.TvMainPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `MainController$$PresentersBinder` : PresenterBinder<MainController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in MainController>> {
        val delegates: MutableList<PresenterField<in MainController>> = ArrayList()
        delegates.add(MainPresenterField())
        return delegates
    }

    inner class MainPresenterField :
            PresenterField<MainController>("presenter", null, TvMainPresenter::class.java) {
        override fun bind(target: MainController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as TvMainPresenter
        }

        /**
         * Returns the instance that injectDependencies stored in the field.
         */
        override fun providePresenter(target: MainController): MvpPresenter<*> {
            return target.presenter
        }
    }
}
