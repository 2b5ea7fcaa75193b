/*
 * Binds TvRecommendationsDetailController's presenter for Moxy. The list from getPresenterFields
 * holds one descriptor, for the field named presenter of type TvRecommendationDetailPresenter.
 */
package mobi.quasatec.ui.tv_controller.recommendations

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import mobi.quasatec.mvp.presenter.tv_presenter.recommendations.TvRecommendationDetailPresenter

class `TvRecommendationsDetailController$$PresentersBinder` : PresenterBinder<TvRecommendationsDetailController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TvRecommendationsDetailController>> {
        val presenters = ArrayList<PresenterField<in TvRecommendationsDetailController>>(1)
        presenters.add(TvRecommendationDetailPresenterField())
        return presenters
    }

    inner class TvRecommendationDetailPresenterField : PresenterField<Any>("presenter", null, TvRecommendationDetailPresenter::class.java) {
        /**
         * Both methods cast the delegate to the controller, so any other object throws
         * ClassCastException. providePresenter returns the instance made in injectDependencies.
         */
        override fun bind(delegated: Any, presenter: MvpPresenter<*>) {
            (delegated as TvRecommendationsDetailController).presenter = presenter as TvRecommendationDetailPresenter
        }

        override fun providePresenter(delegated: Any): MvpPresenter<*> {
            return (delegated as TvRecommendationsDetailController).presenter
        }
    }
}
