/*
 * Fetches the movie's video sources and keeps either the trailer or the non-trailer entries. It
 * stores their ids in pendingUrls, then runs loadStreams on the IO dispatcher.
 */
package player.tasks

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobi.quasatec.mvp.presenter.player.new_player.PlayerPresenter

class SourceLoader(
    private val presenter: PlayerPresenter,
    private val onError: (Throwable) -> Unit,
) {
    suspend fun load() {
        withContext(Dispatchers.Main) { presenter.viewState.setLoading(true) }
        try {
            val filtered = presenter.movie?.let { movie ->
                presenter.zonaApi.api!!.getVideoSource(
                    movie.id,
                    episodeKey = presenter.currentEpisode.episode_key
                ).data.filter {
                    // When isTrailer is true only rows with type id 3 are kept; otherwise those
                    // rows are dropped.
                    if (presenter.isTrailer) it.videoContentTypeId == 3 else it.videoContentTypeId != 3
                }
            }.orEmpty()

            // Without a movie the list is empty, so pendingUrls becomes empty and loadStreams
            // receives nothing.
            presenter.pendingUrls = filtered.mapTo(arrayListOf()) { it.id }
            withContext(Dispatchers.IO) { presenter.loadStreams(filtered) }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Coroutine cancellation is only printed and is not passed to onError.
            if (e !is CancellationException) onError(e)
        }
    }
}
