/*
 * Lets Moxy attach a presenter to TvMoviesController. getPresenterFields returns one field binder,
 * for the presenter property. Its bind writes a presenter into the controller, and
 * providePresenter returns the one the controller already holds, so injectDependencies must set
 * that field first.
 */
package mobi.quasatec.ui.tv_controller

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import mobi.quasatec.mvp.presenter.tv_presenter.TvMoviesPresenter

class `TvMoviesController$$PresentersBinder` : PresenterBinder<TvMoviesController>() {


    class PresenterFieldBinder : PresenterField<TvMoviesController>(
        "presenter",
        null,
        TvMoviesPresenter::class.java
    ) {

        override fun bind(target: TvMoviesController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as TvMoviesPresenter
        }

        override fun providePresenter(target: TvMoviesController): MvpPresenter<*> {
            return target.presenter
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in TvMoviesController>> {
        val presenters = ArrayList<PresenterField<in TvMoviesController>>(1)
        presenters.add(PresenterFieldBinder())
        return presenters
    }
}
