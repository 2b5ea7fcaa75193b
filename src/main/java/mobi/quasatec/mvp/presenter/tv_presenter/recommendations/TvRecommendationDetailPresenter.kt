/*
 * Declares the recommendation detail presenter and its view contract. The presenter adds no logic
 * of its own. Every view command uses OneExecutionStateStrategy, so a command reaches only the
 * views attached when it is sent and is never replayed to a view that attaches later.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.recommendations

import app.movie.details.NoticeView
import mobi.quasatec.data.model.Movie
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class TvRecommendationDetailPresenter : MvpPresenter<TvRecommendationDetailPresenter.TvRecommendationDetailView>() {

    interface TvRecommendationDetailView : MvpView, NoticeView {
        @StateStrategyType(OneExecutionStateStrategy::class) fun showMovie(movie: Movie)
        /**
         * Loading is shown and hidden by two separate one-shot commands, so a view that attaches
         * after either one is sent starts without the loading indicator.
         */
        @StateStrategyType(OneExecutionStateStrategy::class) fun showLoading()
        @StateStrategyType(OneExecutionStateStrategy::class) fun hideLoading()
    }
}
