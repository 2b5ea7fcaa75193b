/*
 * Deletes one channel from the saved ones through the presenter's repository; errors only print a
 * stack trace and are not rethrown.
 */
package app.presenter.tasks

import mobi.quasatec.data.model.Channel
import mobi.quasatec.mvp.presenter.catalog.TVsPresenter

class RemoveSavedTv(
    private val presenter: TVsPresenter,
    private val channel: Channel,
) {

    /**
     * Removing channel from saved
     */
    suspend fun remove() {
        try {
            presenter.repository.deleteFromSaved(channel)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

}
