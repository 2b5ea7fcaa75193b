/*
 * Loads recommended movies and collections when the first view attaches and pushes them to the
 * view. loadRecommendations runs in presenterScope, so it is cancelled together with the
 * presenter. It turns loading on, fetches one response from the repository, and shows both lists
 * or an error message. It then turns loading off.
 */
package mobi.quasatec.mvp.presenter.recommendations

import app.analytics.AnalyticsReporter
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.data.repositories.RecommendationsRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class RecommendationsPresenter(
	val recommendationsRepository: RecommendationsRepository,
	val yandexMetrica: AnalyticsReporter
) : MvpPresenter<RecommendationsPresenter.RecommendationsView>() {

	override fun onFirstViewAttach() {
		super.onFirstViewAttach()
		loadRecommendations()
	}

	fun loadRecommendations() {
		presenterScope.launch {
			viewState.setLoading(true)
			try {
				val response = recommendationsRepository.getRecommendations()
				viewState.showRecommendations(response.recommendations)
				viewState.showCollections(response.collections)
			} catch (e: Throwable) {
				e.printStackTrace()
				// If e.message is null, toString on it gives the text "null" rather than throwing.
				viewState.onError(e.message.toString())
			}
			// This runs after success and after a caught failure alike, so the loading state is
			// cleared in both cases.
			viewState.setLoading(false)
			viewState.hideLoading()
		}
	}

	interface RecommendationsView : MvpView {
		/**
		 * AddToEnd keeps both lists queued in the view state, so a recreated view is filled again.
		 * The one-shot commands below are not replayed.
		 */
		@StateStrategyType(AddToEndStrategy::class)
		fun showRecommendations(items: List<Movie>)
		@StateStrategyType(AddToEndStrategy::class)
		fun showCollections(items: List<Collection>)
		@StateStrategyType(value = OneExecutionStateStrategy::class)
		fun showMovie(movie: Movie)
		@StateStrategyType(value = OneExecutionStateStrategy::class)
		fun showCollection(collection: Collection)
		@StateStrategyType(value = OneExecutionStateStrategy::class)
		fun onError(msg: String)
		@StateStrategyType(value = OneExecutionStateStrategy::class)
		fun setLoading(show: Boolean)
		@StateStrategyType(value = OneExecutionStateStrategy::class)
		fun hideLoading()
	}
}
