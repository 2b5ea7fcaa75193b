/*
 * Restarts the search debounce by cancelling the presenter's shared timer and storing a newly
 * started one for this query.
 */
package app.tv.search

import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchPresenter

class RestartDebounceTimer(
    private val presenter: TvSearchPresenter,
    private val query: String
) {

    fun restart() {
        // Without this cancel, the previous query's timer would still fire; a null timer is
        // skipped.
        presenter.debounceTimer?.cancel()
        presenter.debounceTimer = createNewDelayTimer(query)
    }

    private fun createNewDelayTimer(query: String) =
        SearchDebounceTimer(presenter, query).also { it.start() }
}
