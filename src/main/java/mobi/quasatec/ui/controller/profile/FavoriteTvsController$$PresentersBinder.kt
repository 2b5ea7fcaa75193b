/*
 * Moxy binding for FavoriteTvsController. Its single field descriptor lets Moxy set the
 * controller's presenter property.
 */
package mobi.quasatec.ui.controller.profile

import mobi.quasatec.mvp.presenter.profile.FavoriteTvsPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FavoriteTvsController$$PresentersBinder` : PresenterBinder<FavoriteTvsController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in FavoriteTvsController>> {
        return mutableListOf(FavoriteTvsPresenterField())
    }

    inner class FavoriteTvsPresenterField :
        PresenterField<FavoriteTvsController>(
            "presenter",
            null,
            FavoriteTvsPresenter::class.java
        ) {

        override fun bind(
            target: FavoriteTvsController,
            presenter: MvpPresenter<*>
        ) {
            target.presenter =
                presenter as FavoriteTvsPresenter
        }

        /**
         * Hands Moxy the presenter the controller already created; reading the lateinit field
         * throws if it has not been assigned yet.
         */
        override fun providePresenter(target: FavoriteTvsController): MvpPresenter<*> =
            target.presenter
    }
}
