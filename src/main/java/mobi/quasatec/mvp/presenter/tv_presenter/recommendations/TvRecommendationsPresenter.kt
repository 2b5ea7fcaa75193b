/*
 * Presents recommendation collections on the TV and reports controller events to analytics. Its
 * only method forwards to AnalyticsReporter. The view contract mixes strategies: showCollections
 * is queued and replayed, while opening a collection or a movie, the empty state and loading are
 * one-shot. A view that reattaches therefore gets its collection lists back but not a stale
 * navigation or spinner.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.recommendations

import app.analytics.AnalyticsReporter
import app.movie.details.NoticeView
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.data.repositories.RecommendationsRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class TvRecommendationsPresenter(
    val recommendationsRepository: RecommendationsRepository,
    private val yandexMetricaExtensions: AnalyticsReporter
) : MvpPresenter<TvRecommendationsPresenter.TvRecommendationsView>() {

    interface TvRecommendationsView : MvpView, NoticeView {
        /**
         * With AddToEndStrategy, each call is appended to the queue, so after three calls a
         * reattaching view replays all three lists in order and not just the last one.
         */
        @StateStrategyType(AddToEndStrategy::class) fun showCollections(collections: List<Collection>)
        @StateStrategyType(OneExecutionStateStrategy::class) fun showCollection(collection: Collection)
        @StateStrategyType(OneExecutionStateStrategy::class) fun showMovie(movie: Movie)
        @StateStrategyType(OneExecutionStateStrategy::class) fun showEmptyState()
        @StateStrategyType(OneExecutionStateStrategy::class) fun showLoading(loading: Boolean)
    }

    /**
     * Forwards both arguments unchanged, including a null touchMode, and returns whatever the
     * reporter returns.
     */
    fun reportControllerEvent(controllerName: String, touchMode: Boolean?) =
        yandexMetricaExtensions.reportControllerEvent(controllerName, touchMode)
}
