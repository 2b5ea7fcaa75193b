/*
 * Tells Moxy which field of MoviesController holds its presenter and how to read and write that
 * field. The single PresenterField names the "presenter" field, passes a null tag and declares
 * MoviesPresenter as the field's type.
 */
package mobi.quasatec.ui.controller.catalog

import mobi.quasatec.mvp.presenter.catalog.MoviesPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

open class `MoviesController$$PresentersBinder` : PresenterBinder<MoviesController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in MoviesController>> {
        var list = ArrayList<PresenterField<in MoviesController>>(1)
        list.add(PresenterFieldBinding())
        return list
    }

    inner class PresenterFieldBinding :
        PresenterField<MoviesController>("presenter", null, MoviesPresenter::class.java) {
        override fun bind(view: MoviesController, presenter: MvpPresenter<*>) {
            // A presenter of any other type fails this cast with a ClassCastException.
            view.presenter = presenter as MoviesPresenter
        }

        override fun providePresenter(view: MoviesController): MvpPresenter<*> {
            // This reads the lateinit field, so injectDependencies must already have set it, or
            // the read throws.
            return view.presenter
        }
    }
}
