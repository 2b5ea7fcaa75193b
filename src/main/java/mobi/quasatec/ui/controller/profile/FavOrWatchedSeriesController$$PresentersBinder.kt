/*
 * Connects FavOrWatchedSeriesController to Moxy. The binder offers one field descriptor for the
 * controller's presenter property, which Moxy uses to put a presenter into the controller or to
 * take the controller's own instance.
 */
package mobi.quasatec.ui.controller.profile

import mobi.quasatec.mvp.presenter.profile.FavOrWatchedSeriesPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FavOrWatchedSeriesController$$PresentersBinder` :
    PresenterBinder<FavOrWatchedSeriesController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in FavOrWatchedSeriesController>> {
        return mutableListOf(FavOrWatchedSeriesPresenterField())
    }

    inner class FavOrWatchedSeriesPresenterField :
        PresenterField<FavOrWatchedSeriesController>(
            "presenter",
            null,
            FavOrWatchedSeriesPresenter::class.java
        ) {

        override fun bind(
            target: FavOrWatchedSeriesController,
            presenter: MvpPresenter<*>
        ) {
            target.presenter =
                presenter as FavOrWatchedSeriesPresenter
        }

        /**
         * Returns the instance already held in the lateinit field, so the controller must assign
         * it before Moxy asks; an unset field throws.
         */
        override fun providePresenter(target: FavOrWatchedSeriesController): MvpPresenter<*> =
            target.presenter
    }
}
