/*
 * Shows the name of the sorting option matching the stored sorting id.
 */
package app.tv.coroutines

import mobi.quasatec.mvp.presenter.tv_presenter.TvMoviesPresenter

class TvMoviesSortingUpdater(
    private val presenter: TvMoviesPresenter
) {

    fun update() {
        val id = presenter.movOrSerFiltersRepository.getSorting()
        // No match or a null list shows nothing.
        presenter.appDataManager.sorting?.forEach {
            if (it.id == id) {
                (presenter.viewState as TvMoviesPresenter.MoviesView).showSortingName(it.name)
            }
        }
    }
}
