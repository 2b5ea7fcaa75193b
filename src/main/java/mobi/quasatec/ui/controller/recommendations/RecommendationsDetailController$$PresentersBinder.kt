package mobi.quasatec.ui.controller.recommendations

import mobi.quasatec.mvp.presenter.recommendations.RecommendationDetailPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Binds the controller's one presenter field, "presenter", which injectDependencies has already set.
 */
class `RecommendationsDetailController$$PresentersBinder` : PresenterBinder<RecommendationsDetailController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in RecommendationsDetailController>> {
        val list = ArrayList<PresenterField<in RecommendationsDetailController>>(1)
        list.add(PresenterBinding())
        return list
    }

    inner class PresenterBinding : PresenterField<RecommendationsDetailController>("presenter", null, RecommendationDetailPresenter::class.java) {
        override fun bind(target: RecommendationsDetailController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as RecommendationDetailPresenter
        }

        override fun providePresenter(target: RecommendationsDetailController): MvpPresenter<*> = target.presenter
    }
}
