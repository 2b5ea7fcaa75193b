/*
 * Binds the Moxy presenter for UpdateDialog through one field, "presenter", of type
 * UpdatePresenter with no tag. bind writes the presenter into the dialog, and providePresenter
 * returns the dialog's existing one.
 */
package mobi.quasatec.ui.controller.dialogs.helpfull

import mobi.quasatec.mvp.presenter.UpdatePresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `UpdateDialog$$PresentersBinder` : PresenterBinder<UpdateDialog>() {

    inner class UpdatePresenterField : PresenterField<UpdateDialog>(
        "presenter",
        null,
        UpdatePresenter::class.java
    ) {

        override fun bind(target: UpdateDialog?, presenter: MvpPresenter<*>?) {
            target!!.presenter = presenter as UpdatePresenter
        }

        /**
         * Hands Moxy the instance that injectDependencies created, so no second presenter is
         * built.
         */
        override fun providePresenter(delegateTag: UpdateDialog?): MvpPresenter<*>? = delegateTag!!.presenter
    }

    override fun getPresenterFields(): MutableList<PresenterField<in UpdateDialog>> = mutableListOf(UpdatePresenterField())
}
