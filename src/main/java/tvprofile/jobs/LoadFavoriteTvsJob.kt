/*
 * Fetches the favorite TV channels from the profile repository and shows them with the presenter's
 * edit-mode flag.
 */
package tvprofile.jobs

import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter

class LoadFavoriteTvsJob(
    private val presenter: TvFavoriteItemsPresenter
) {
    suspend fun run() {
        val favoriteTvs = presenter.profileRepository.getFavoriteTvs()
        presenter.viewState.showItems(favoriteTvs, presenter.editMode)
    }
}
