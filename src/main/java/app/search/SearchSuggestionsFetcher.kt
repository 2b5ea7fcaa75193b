/*
 * Fetches search suggestions after a 300 ms pause, then shows them, clears them, or reports an
 * error. Loading is switched off on every path that gets past the delay.
 */
package app.search

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import mobi.quasatec.mvp.presenter.search.SearchPresenter
import java.util.concurrent.CancellationException

class SearchSuggestionsFetcher(
    private val presenter: SearchPresenter,
    private val query: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If the job is cancelled during this wait, the call ends before any view update.
        delay(300L)
        presenter.viewState.setLoading(true)
        try {
            val dummies = presenter.repository.getSuggests(query)
            if (dummies.isNotEmpty()) {
                presenter.viewState.setLoading(false)
                presenter.viewState.hideLoading()
                presenter.viewState.showResults(dummies, query)
            } else {
                presenter.viewState.clearResults()
                presenter.viewState.setLoading(false)
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            // Cancellation is still logged, but it is not reported to the user as an error.
            if (ex !is CancellationException) {
                presenter.viewState.showError()
            }
            presenter.viewState.setLoading(false)
        }
    }
}
