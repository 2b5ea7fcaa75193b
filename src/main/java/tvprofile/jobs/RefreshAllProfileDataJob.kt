/*
 * Calls the presenter's five profile loaders one after another, in this order: favorite and
 * watched movies, favorite and watched series, then favorite TVs.
 */
package tvprofile.jobs

import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvProfilePresenter

class RefreshAllProfileDataJob(
    private val presenter: TvProfilePresenter
) {
    suspend fun run() {
        presenter.loadFavoriteMovies()
        presenter.loadWatchedMovies()
        presenter.loadFavoriteSeries()
        presenter.loadWatchedSeries()
        presenter.loadFavoriteTvs()
    }
}
