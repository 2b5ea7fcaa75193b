/*
 * Fetches the watched or favorite series list and appends it to the view through addSeries,
 * passing the presenter's context along.
 */
package app.background

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.profile.FavOrWatchedSeriesPresenter

suspend fun CoroutineScope.loadSeriesForView(
    seriesState: MoviesState?,
    presenter: FavOrWatchedSeriesPresenter
) = presenter.repository.run {
    // Null also fails both comparisons, so a missing state throws the same IllegalStateException,
    // which is not caught here.
    if (seriesState != MoviesState.WATCHED_SERIALS && seriesState != MoviesState.FAVORITE_SERIALS) {
        throw IllegalStateException("Incorrect MovieState: needed FAVORITE_SERIALS or WATCHED_SERIALS")
    }
    presenter.viewState.addSeries(
        series = if (seriesState == MoviesState.WATCHED_SERIALS) {
            getListWatchedSeries()
        } else {
            getListFavoriteSeries()
        },
        seriesState = seriesState,
        context = presenter.context
    )
}
