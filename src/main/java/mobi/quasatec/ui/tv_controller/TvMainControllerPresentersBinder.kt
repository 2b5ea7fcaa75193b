/*
 * Tells Moxy that TvMainController has one presenter field, named presenter, of type
 * TvMainPresenter with no tag. providePresenter returns the instance that injectDependencies took
 * from the application component, and bind stores the presenter Moxy uses in that field.
 */
package mobi.quasatec.ui.tv_controller

import mobi.quasatec.mvp.presenter.tv_presenter.TvMainPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvMainController$$PresentersBinder`: PresenterBinder<TvMainController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TvMainController>> {
        val presenters: MutableList<PresenterField<in TvMainController>> =
            ArrayList(1)
        presenters.add(TvMainPresenterField())
        return presenters
    }

    inner class TvMainPresenterField :
        PresenterField<TvMainController>("presenter", null, TvMainPresenter::class.java) {

        override fun bind(
            view: TvMainController,
            presenter: MvpPresenter<*>
        ) {
            // The cast throws if Moxy passes a presenter of another type.
            view.presenter = presenter as TvMainPresenter
        }

        override fun providePresenter(view: TvMainController): MvpPresenter<*> {
            return view.presenter
        }
    }
}
