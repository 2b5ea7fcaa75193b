/*
 * Deletes the given ids from the watched or favorite series list, reads that list back after the
 * delete, and appends it to the presenter's view along with its context.
 */
package app.background

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.profile.FavOrWatchedSeriesPresenter

suspend fun CoroutineScope.deleteSeriesAndReload(
    seriesState: MoviesState,
    presenter: FavOrWatchedSeriesPresenter,
    ids: List<Long>
) = presenter.repository.run {
    // Only the two series states pass. Nothing here catches errors, so this exception and any
    // repository failure reach the caller.
    if (seriesState != MoviesState.WATCHED_SERIALS && seriesState != MoviesState.FAVORITE_SERIALS) {
        throw IllegalStateException("Incorrect MovieState: needed FAVORITE_SERIALS or WATCHED_SERIALS")
    }
    deleteMoviesWithIds(ids, seriesState)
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
