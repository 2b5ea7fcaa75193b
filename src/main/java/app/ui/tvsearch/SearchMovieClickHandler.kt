/*
 * On a movie tap, asks the presenter's view state to open that movie, then stores the current
 * search field text as the last query.
 */
package app.ui.tvsearch

import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchPresenter
import mobi.quasatec.ui.tv_controller.search.TvSearchController

class SearchMovieClickHandler(
    private val controller: TvSearchController
) : Function1<Movie, Unit> {

    override fun invoke(it: Movie) {
        (controller.presenter.viewState as TvSearchPresenter.TvSearchView).openMovie(it)
        controller.presenter.lastQueryRepository.saveIntoLastQuery(controller.searchField.text.toString())
    }
}
