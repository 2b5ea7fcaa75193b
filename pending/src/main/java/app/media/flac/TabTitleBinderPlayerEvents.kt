package app.media.flac

import com.my.target.p0_2
import events.EventSource
import playback.PlayerListener
import util.ListenerSet

/**
 * The player-event half of the merged lambda class whose app half (toolbar menus, quality
 * tab titles) is TabTitleBinder; kind picks the body the same way.
 */
class TabTitleBinderPlayerEvents(
    private val owner: Any,
    private val kind: Int
) :
    ListenerSet.Event,
    p0_2.a_2,
    EventSource.Listener {

    /**
     * Any kind other than 0 or 1 treats owner as PlaybackInfo.
     */
    override fun invoke(owner: Any) {
        when (kind) {
            0 -> {
                val binderOwner = this.owner as MediaMetadata
                (owner as PlayerListener).onMediaMetadataChanged(binderOwner)
            }
            1 -> {
                val items = this.owner as List<*>
                (owner as PlayerListener).onItemsChanged(items)
            }
            else -> {
                val playbackInfo = this.owner as PlaybackInfo
                val listener = owner as PlayerListener
                listener.onPlaybackInfoChanged(playbackInfo)
            }
        }
    }
}
