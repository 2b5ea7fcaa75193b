package mobi.quasatec.mvp.presenter.search

import app.analytics.AnalyticsReporter
import android.content.Intent
import android.speech.RecognizerIntent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.data.repositories.SearchLastQueryRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution
import moxy.viewstate.strategy.alias.Skip

class SearchPresenter(
	private val repository: SearchLastQueryRepository,
	private val yandexMetricaExtensions: AnalyticsReporter
) : MvpPresenter<SearchPresenter.SearchView>() {

	private var searchJob: Job? = null

	override fun onFirstViewAttach() {
		super.onFirstViewAttach()
		viewState.initSearch()
	}

	/**
	 * Removes every '*' and returns null when only whitespace remains. Other text is not trimmed:
	 * "**" gives null and " a*b " gives " ab ".
	 */
	private fun String.sanitize(): String? {
		val result = replace("*", "")
		return if (result.isNotEmpty() && result.isNotBlank()) result
		else null
	}

	fun restoreState() {
		presenterScope.launch {
			with(viewState) {
				showLoading()
				hideLoading()
			}
			// Queries and views each fall back to their own empty state.
			val queries: List<String> = repository.getLastQuery()
			if (queries.isNotEmpty()) {
				viewState.showLastQueries(queries)
			} else {
				viewState.showEmptyQueries()
			}
			val lastViews: List<Movie> = repository.getLastViews()
			if (lastViews.isNotEmpty()) {
				viewState.showLastViews(lastViews)
			} else {
				viewState.showEmptyViews()
			}
			// The collection is fetched only when there is no history at all. A null result shows
			// nothing, and a failure shows the error.
			if (lastViews.isEmpty() && queries.isEmpty()) {
				try {
					val collection = repository.getCollection()
					if (collection != null) {
						viewState.showCollection(collection)
					}
				} catch (throwable: Throwable) {
					viewState.showError()
					throwable.printStackTrace()
				}
			}
		}
	}

	fun startVoiceSearch() {
		// An exception from building the intent or handing it to the view ends in showSpeechError.
		try {
			val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
				putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
			}
			viewState.startSpeechRecognition(intent)
		} catch (e: Exception) {
			e.printStackTrace()
			viewState.showSpeechError()
		}
	}


	fun onQuerySubmitted(query: String) {
		// Empty, blank or star-only queries are neither saved nor shown.
		query.sanitize()?.let { text ->
			repository.saveIntoLastQuery(text)
			viewState.showQuery(text)
		}
	}


	/**
	 * Methods without their own strategy are queued, and all of them replay to a re-attached view.
	 */
	@StateStrategyType(value = AddToEndStrategy::class)
	interface SearchView : MvpView {

		fun initSearch()

		@Skip
		fun startSpeechRecognition(intent: Intent)

		@Skip
		fun showSpeechError()

		@Skip
		fun showLoading()

		@Skip
		fun hideLoading()

		@OneExecution
		fun showQuery(query: String)

		fun showLastQueries(queries: List<String>)

		fun showLastViews(views: List<Movie>)

		@Skip
		fun showCollection(collection: Collection)

		@Skip
		fun showEmptyQueries()

		@Skip
		fun showEmptyViews()

		@Skip
		fun clearResults()

		@StateStrategyType(value = SkipStrategy::class)
		fun showResults(results: List<Movie>, query: String)

		@StateStrategyType(value = OneExecutionStateStrategy::class)
		fun showMovie(movie: Movie)

		@StateStrategyType(value = SkipStrategy::class)
		fun setLoading(show: Boolean)

		@StateStrategyType(value = OneExecutionStateStrategy::class)
		fun showError()

		@Skip
		fun clearSearchHistory()
	}
}
