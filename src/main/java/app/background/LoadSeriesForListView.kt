/*
 * Fetches the watched or favorite series list and hands it to the view's showSeries with the
 * state, but not the context.
 */
package app.background

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.profile.FavOrWatchedSeriesPresenter

suspend fun CoroutineScope.loadSeriesForListView(
    seriesState: MoviesState,
    presenter: FavOrWatchedSeriesPresenter,
) = presenter.repository.run {
    if (seriesState != MoviesState.WATCHED_SERIALS && seriesState != MoviesState.FAVORITE_SERIALS) {
        throw IllegalStateException("Incorrect MovieState: needed FAVORITE_SERIALS or WATCHED_SERIALS")
    }
    presenter.viewState.showSeries(
        series = if (seriesState == MoviesState.WATCHED_SERIALS) {
            getListWatchedSeries()
        } else {
            getListFavoriteSeries()
        },
        seriesState = seriesState
    )
}
