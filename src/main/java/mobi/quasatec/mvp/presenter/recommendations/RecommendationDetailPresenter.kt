/*
 * Declares the presenter and view contract for a recommendation detail screen. The presenter holds
 * an analytics reporter but sends no view commands itself.
 */
package mobi.quasatec.mvp.presenter.recommendations

import app.analytics.AnalyticsReporter
import mobi.quasatec.data.model.Movie
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import app.movie.details.NoticeView

class RecommendationDetailPresenter(
    val yandexMetrica: AnalyticsReporter
) : MvpPresenter<RecommendationDetailPresenter.RecommendationDetailView>() {

    /**
     * Each method uses OneExecutionStateStrategy, so Moxy delivers the command once and does not
     * replay it when a view reattaches.
     */
    interface RecommendationDetailView : MvpView,
        NoticeView {
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMovie(result: Movie)
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showError()
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showContent()
    }
}
