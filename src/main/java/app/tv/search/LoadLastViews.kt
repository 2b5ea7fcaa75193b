/*
 * Shows the presenter repository's last views in the view, synchronously, on each call.
 */
package app.tv.search

import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchPresenter

class LoadLastViews(private val presenter: TvSearchPresenter) {

    fun load() {
        val movies = presenter.lastQueryRepository.getLastViews()
        presenter.viewState.showMovies(movies)
    }
}
