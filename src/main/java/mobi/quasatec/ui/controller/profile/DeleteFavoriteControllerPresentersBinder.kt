/*
 * Connects DeleteFavoriteController's presenter field to Moxy: it reports a single PresenterField
 * named "presenter" of type DeletePresenter. bind casts the supplied presenter and stores it in
 * the controller, and providePresenter hands back the one the controller holds.
 */
package mobi.quasatec.ui.controller.profile

import mobi.quasatec.mvp.presenter.profile.DeletePresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DeleteFavoriteController$$PresentersBinder` :
    PresenterBinder<DeleteFavoriteController>() {
    override fun getPresenterFields(): List<PresenterField<in DeleteFavoriteController>> {
        val list = ArrayList<PresenterField<in DeleteFavoriteController>>(1)
        val presenterField = PresenterFieldBinding()
        list.add(presenterField)
        return list
    }

    inner class PresenterFieldBinding() :
        PresenterField<DeleteFavoriteController>(
            "presenter",
            null,
            DeletePresenter::class.java
        ) {
        override fun bind(
            delegate: DeleteFavoriteController,
            presenter: MvpPresenter<*>
        ) {
            // A presenter of any other type fails this cast with ClassCastException.
            delegate.presenter = presenter as DeletePresenter
        }

        override fun providePresenter(delegate: DeleteFavoriteController): MvpPresenter<*> {
            // Reads the lateinit field, so injectDependencies or bind must have set it first.
            return delegate.presenter
        }
    }
}
