/*
 * Shows progress, loads the channels from the repository into the view, and ends the refresh and
 * loading states whether the load succeeds or fails.
 */
package app.presenter.tasks

import mobi.quasatec.mvp.presenter.catalog.TVsPresenter

/**
 * Loading TVs
 */
class LoadTvs(
    private val presenter: TVsPresenter
) {


    suspend fun load() {
        presenter.viewState.showProgress()
        try {
            val list = presenter.repository.getTv()
            presenter.viewState.showChannels(list)
            presenter.viewState.stopRefreshing()
            presenter.viewState.hideLoadingState()
        } catch (e: Throwable) {
            presenter.viewState.stopRefreshing()
            presenter.viewState.hideLoadingState()
            // A null error message is shown as the text "null".
            presenter.viewState.showMessage(e.message.toString())
        }
    }
}
