/*
 * Saves the given channel through the presenter's repository; errors never reach the caller.
 */
package app.presenter.tasks

import mobi.quasatec.data.model.Channel
import mobi.quasatec.mvp.presenter.catalog.TVsPresenter

class AddSavedTv(
    private val presenter: TVsPresenter,
    private val channel: Channel,
) {

    /**
     * Adding a TV channel to saved
     */
    suspend fun add() {
        try {
            presenter.repository.addToSavedTvs(channel)
        } catch (t: Throwable) {
            // A failure is only printed, and nothing is shown in the view.
            t.printStackTrace()
        }
    }

}
