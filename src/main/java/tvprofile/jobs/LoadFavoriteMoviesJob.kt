/*
 * Fetches the favorite movies from the profile repository and shows them, passing along the
 * presenter's current edit-mode flag.
 */
package tvprofile.jobs

import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter

class LoadFavoriteMoviesJob(
    private val presenter: TvFavoriteItemsPresenter
) {
    suspend fun run() {
        val favoriteMovies = presenter.profileRepository.getListFavoriteMovies()
        presenter.viewState.showItems(favoriteMovies, presenter.editMode)
    }
}
