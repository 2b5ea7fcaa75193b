/*
 * Reads the last views from the search repository without suspending and shows them with the
 * presenter's edit-mode flag.
 */
package tvprofile.jobs

import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter

class LoadLastViewsJob(
    private val presenter: TvFavoriteItemsPresenter
) {
    fun run() {
        val lastViews = presenter.searchLastQueryRepository.getLastViews()
        presenter.viewState.showItems(lastViews, presenter.editMode)
    }
}
