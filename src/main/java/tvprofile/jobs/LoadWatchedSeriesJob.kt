/*
 * Fetches the watched series from the profile repository and shows them, passing along the
 * presenter's current edit-mode flag.
 */
package tvprofile.jobs

import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter

class LoadWatchedSeriesJob(
    private val presenter: TvFavoriteItemsPresenter
) {
    suspend fun run() {
        val watchedSeries = presenter.profileRepository.getListWatchedSeries()
        presenter.viewState.showItems(watchedSeries, presenter.editMode)
    }
}
