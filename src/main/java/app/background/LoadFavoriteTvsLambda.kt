/*
 * Shows the stored favorite TVs in the view; failures are only printed.
 */
package app.background

import mobi.quasatec.mvp.presenter.profile.FavoriteTvsPresenter

suspend fun FavoriteTvsPresenter.loadFavoriteTvs() {
    try {
        viewState.addChannels(repository.getFavoriteTvs(), context)
    } catch (error: Throwable) {
        error.printStackTrace()
    }
}
