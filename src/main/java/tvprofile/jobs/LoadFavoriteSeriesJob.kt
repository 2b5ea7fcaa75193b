/*
 * Fetches the favorite series from the profile repository and shows them, passing along the
 * presenter's current edit-mode flag.
 */
package tvprofile.jobs

import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter

class LoadFavoriteSeriesJob(
    private val presenter: TvFavoriteItemsPresenter
) {
    suspend fun run() {
        val favoriteSeries = presenter.profileRepository.getListFavoriteSeries()
        presenter.viewState.showItems(favoriteSeries, presenter.editMode)
    }
}
