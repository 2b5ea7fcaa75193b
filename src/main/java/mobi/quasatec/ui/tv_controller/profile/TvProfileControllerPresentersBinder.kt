/*
 * Tells the Moxy library that TvProfileController has a single presenter field of type
 * TvProfilePresenter. Moxy stores a presenter into the controller through bind and reads the
 * current one back through providePresenter.
 */
package mobi.quasatec.ui.tv_controller.profile

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvProfilePresenter

class `TvProfileController$$PresentersBinder` : PresenterBinder<TvProfileController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TvProfileController>> {
        val presenterFields =
            mutableListOf<PresenterField<in TvProfileController>>(TvProfilePresenterField())
        return presenterFields
    }

    inner class TvProfilePresenterField :
        PresenterField<TvProfileController>(
            "presenter",
            null,
            TvProfilePresenter::class.java
        ) {
        override fun bind(target: TvProfileController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as TvProfilePresenter
        }


        /**
         * Reads the lateinit presenter field, so it throws if nothing has assigned it yet.
         */
        override fun providePresenter(target: TvProfileController): MvpPresenter<*> {
            return target.presenter
        }
    }

}
