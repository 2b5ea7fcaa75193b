/*
 * Moxy binder for ProfileController's one presenter field, "presenter", with a null tag. It gets
 * the instance from provideProfilePresenter and casts it back into the controller's field when
 * binding.
 */
package mobi.quasatec.ui.controller.profile

import mobi.quasatec.mvp.presenter.profile.ProfilePresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ProfileController$$PresentersBinder`: PresenterBinder<ProfileController>() {

    inner class ProfilePresenterField: PresenterField<ProfileController>("presenter", null, ProfilePresenter::class.java) {
        override fun bind(delegated: ProfileController, presenter: MvpPresenter<*>) {
            delegated.presenter = presenter as ProfilePresenter
        }

        override fun providePresenter(delegated: ProfileController): MvpPresenter<*> = delegated.provideProfilePresenter()
    }

    /**
     * Returns a new one-element list on each call, holding a fresh field descriptor.
     */
    override fun getPresenterFields(): List<PresenterField<in ProfileController>> = ArrayList<PresenterField<in ProfileController>>(1).apply { add(ProfilePresenterField()) }
}
