/*
 * Moxy binder that tells the framework about NotificationsController's single presenter field,
 * named "presenter" with a null tag. It gets the instance from the controller's provider method
 * and writes it back into the field with a cast.
 */
package mobi.quasatec.ui.controller.profile

import mobi.quasatec.mvp.presenter.profile.NotificationsPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `NotificationsController$$PresentersBinder`: PresenterBinder<NotificationsController>() {

    inner class NotificationsPresenterField: PresenterField<NotificationsController>("presenter", null, NotificationsPresenter::class.java) {
        override fun bind(delegated: NotificationsController, presenter: MvpPresenter<*>) {
            delegated.presenter = presenter as NotificationsPresenter
        }

        override fun providePresenter(delegated: NotificationsController): MvpPresenter<*> = delegated.provideNotificationsPresenter()
    }

    override fun getPresenterFields(): List<PresenterField<in NotificationsController>> = ArrayList<PresenterField<in NotificationsController>>(1).apply { add(NotificationsPresenterField()) }
}
