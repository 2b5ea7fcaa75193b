/*
 * Hands Moxy a new RecommendationsViewState on each call, which records commands sent to the
 * recommendations view.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.recommendations

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TvRecommendationsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
        RecommendationsViewState()
}
