/*
 * Deletes the entries selected in the presenter's list, choosing the repository call by its
 * current moviesState, and then switches edit mode off.
 */
package tvprofile.jobs

import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter

class DeleteSelectedTvsJob(
    private val presenter: TvFavoriteItemsPresenter
) {
    suspend fun run() {
        when (val moviesState = presenter.moviesState) {
            // TV channels are deleted one at a time by selected name, and recent views one at a
            // time by id converted to a string.
            MoviesState.FAVORITE_TV_CHANNELS ->
                for (name in presenter.selectedNames) {
                    presenter.profileRepository.deleteTvById(name)
                }
            MoviesState.RECENT_VIEWS ->
                for (id in presenter.selectedIds) {
                    presenter.searchLastQueryRepository.deleteLastMovie(id.toString())
                }
            // With no state, nothing is deleted, but edit mode is still ended.
            null -> {
                presenter.setEditMode(false)
                return
            }
            else ->
                presenter.profileRepository.deleteMoviesWithIds(
                    presenter.selectedIds,
                    moviesState,
                )
        }

        presenter.setEditMode(false)
    }
}
