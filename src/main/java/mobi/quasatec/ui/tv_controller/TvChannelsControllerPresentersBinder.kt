/*
 * Tells Moxy that TvChannelsController has one presenter field, named presenter, of type
 * TvChannelsPresenter with no tag. providePresenter returns the instance the controller built in
 * injectDependencies, and bind writes the presenter Moxy uses back into that field.
 */
package mobi.quasatec.ui.tv_controller

import mobi.quasatec.mvp.presenter.tv_presenter.TvChannelsPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvChannelsController$$PresentersBinder`: PresenterBinder<TvChannelsController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TvChannelsController>> {
        val presenters: MutableList<PresenterField<in TvChannelsController>> =
            ArrayList(1)
        presenters.add(TvChannelsPresenterField())
        return presenters
    }

    inner class TvChannelsPresenterField :
        PresenterField<TvChannelsController>("presenter", null, TvChannelsPresenter::class.java) {

        override fun bind(
            view: TvChannelsController,
            presenter: MvpPresenter<*>
        ) {
            // The cast throws if Moxy passes a presenter of another type.
            view.presenter = presenter as TvChannelsPresenter
        }

        override fun providePresenter(view: TvChannelsController): MvpPresenter<*> {
            return view.presenter
        }
    }
}
