/*
 * Asks the presenter's streams provider for streams from the given sources and starts a 30-second
 * watchdog. A BooleanRef set to true is shared with StreamsResultConsumer. If it is still true
 * when the delay ends, the presenter retries playback and reports a timeout error.
 */
package player.tasks

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mobi.quasatec.mvp.presenter.player.new_player.PlayerPresenter
import ru.quasatec.api.stream.VideoSource
import streams.StreamsResultConsumer

class StreamLoader(
    private val scope: CoroutineScope,
    private val presenter: PlayerPresenter,
    private val videoSources: List<VideoSource>
) {
    fun start(): Job {

        val isWaitingStreams = Ref.BooleanRef()
        isWaitingStreams.element = true
        presenter.streamsProvider.getStreams(videoSources, StreamsResultConsumer(presenter, isWaitingStreams))

        // Cancelling the returned job stops the watchdog. Otherwise it checks the flag once, after
        // 30000 ms.
        return scope.launch {
            delay(30000L)

            if (isWaitingStreams.element) {
                presenter.retryPlayback()

                presenter.reportPlaybackError("Timeout is up - Can't get any stream for movie")
            }
        }
    }
}
