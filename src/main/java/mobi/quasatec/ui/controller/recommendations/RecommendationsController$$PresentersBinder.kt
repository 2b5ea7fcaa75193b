package mobi.quasatec.ui.controller.recommendations

import mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Binds the controller's one presenter field, "presenter", which injectDependencies has already set.
 */
class `RecommendationsController$$PresentersBinder` : PresenterBinder<RecommendationsController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in RecommendationsController>> {
        val list = ArrayList<PresenterField<in RecommendationsController>>(1)
        list.add(PresenterBinding())
        return list
    }

    inner class PresenterBinding : PresenterField<RecommendationsController>("presenter", null, RecommendationsPresenter::class.java) {
        override fun bind(target: RecommendationsController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as RecommendationsPresenter
        }

        override fun providePresenter(target: RecommendationsController): MvpPresenter<*> = target.presenter
    }
}
