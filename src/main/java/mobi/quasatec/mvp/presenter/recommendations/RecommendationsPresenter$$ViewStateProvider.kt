/*
 * Gives Moxy a new RecommendationsViewState instance on each getViewState call, for
 * RecommendationsPresenter.
 */
package mobi.quasatec.mvp.presenter.recommendations

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `RecommendationsPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		return RecommendationsViewState()
	}
}
