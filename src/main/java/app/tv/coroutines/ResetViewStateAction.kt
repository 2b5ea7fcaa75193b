/*
 * Resets the details view through a single showPlayer call with fixed arguments.
 */
package app.tv.coroutines

import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter

class ResetViewStateAction(private val presenter: TvMovieDetailsPresenter) {
    suspend fun run() {
        presenter.viewState.showPlayer("", false, true)
    }
}
