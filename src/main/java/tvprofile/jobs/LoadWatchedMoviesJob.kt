/*
 * Fetches the watched movies from the profile repository and shows them, passing along the
 * presenter's current edit-mode flag.
 */
package tvprofile.jobs

import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter

class LoadWatchedMoviesJob(
    private val presenter: TvFavoriteItemsPresenter
) {
    suspend fun run() {
        val watchedMovies = presenter.profileRepository.getListWatchedMovies()
        presenter.viewState.showItems(watchedMovies, presenter.editMode)
    }
}
