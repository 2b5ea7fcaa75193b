/*
 * Waits out a short delay, then fetches suggestions for the query in the presenter's coroutine
 * scope. It shows the suggestions, or puts the view into a progress state when there are none or
 * the fetch fails.
 */
package app.tv.search

import android.os.CountDownTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchPresenter
import moxy.presenterScope

// Requests suggestions for the query once 300 ms have passed without a restart.
class SearchDebounceTimer(
    private val presenter: TvSearchPresenter,
    private val query: String
) : CountDownTimer(300L, 100L) {

    /**
     * The 100 ms ticks are ignored, and only the finish matters.
     */
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        // The suspend fetch cannot run in this timer callback, so it is launched in presenterScope
        // instead.
        presenter.presenterScope.launch(block = launchDebounceTimer(query))
    }

    private fun launchDebounceTimer(query: String): suspend CoroutineScope.() -> Unit = {
        try {
            val movies = presenter.lastQueryRepository.getSuggests(query)
            // A null result and an empty list both take the else branch.
            if (movies?.isNotEmpty() == true) {
                presenter.viewState.showMoviesForQuery(movies, query, presenter.context)
            } else {
                presenter.viewState.showProgress()
                presenter.viewState.hideProgress()
            }
        } catch (e: Exception) {
            // Any exception leaves the view in the progress state and is reported with its
            // message.
            presenter.viewState.showProgress()
            presenter.yandexMetricaExtensions
                .reportInternalError("TvSearchPresenter, createNewDelayTimer. Error message: ${e.message}")
        }
    }
}
