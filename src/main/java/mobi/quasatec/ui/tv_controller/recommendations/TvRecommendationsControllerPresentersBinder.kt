/*
 * Gives Moxy access to the controller's one presenter field. getPresenterFields returns a single
 * descriptor, and its bind and providePresenter methods write and read
 * TvRecommendationsController.presenter directly.
 */
package mobi.quasatec.ui.tv_controller.recommendations

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import mobi.quasatec.mvp.presenter.tv_presenter.recommendations.TvRecommendationsPresenter

class `TvRecommendationsController$$PresentersBinder` : PresenterBinder<TvRecommendationsController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TvRecommendationsController>> {
        val presenters = ArrayList<PresenterField<in TvRecommendationsController>>(1)
        presenters.add(TvRecommendationsPresenterField())
        return presenters
    }

    inner class TvRecommendationsPresenterField : PresenterField<Any>("presenter", null, TvRecommendationsPresenter::class.java) {
        override fun bind(delegated: Any, presenter: MvpPresenter<*>) {
            (delegated as TvRecommendationsController).presenter = presenter as TvRecommendationsPresenter
        }

        /**
         * Returns the presenter the controller created in injectDependencies. The lateinit
         * property throws if that has not happened yet.
         */
        override fun providePresenter(delegated: Any): MvpPresenter<*> {
            return (delegated as TvRecommendationsController).presenter
        }
    }
}
