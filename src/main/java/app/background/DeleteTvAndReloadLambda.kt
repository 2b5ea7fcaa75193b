/*
 * Deletes a favorite TV by id, then shows the reloaded favorites; any failure is only printed.
 */
package app.background

import mobi.quasatec.mvp.presenter.profile.FavoriteTvsPresenter

suspend fun FavoriteTvsPresenter.deleteTvAndReload(tvId: String) {
    try {
        repository.deleteTvById(id = tvId)
        viewState.addChannels(repository.getFavoriteTvs(), context)
    } catch (error: Throwable) {
        error.printStackTrace()
    }
}
