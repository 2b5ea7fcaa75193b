package app.media.flac

import analytics.AnalyticsListener
import com.my.target.u1
import content.ContentModel
import org.mozilla.javascript.Context
import org.mozilla.javascript.ContextAction
import org.mozilla.javascript.tools.shell.Global
import playback.PlayerListener
import util.ListenerSet
import video.VideoSize

/**
 * Library code (player events, an ad banner teardown, a Rhino context action) that R8 merged into
 * one lambda class with the app's quality tab titles (BannerTabBinder); kept out of the build.
 * kind picks the body the same way.
 */
class BannerTabBinderPlayerEvents(
    private val owner: Any,
    private val kind: Int
) : ListenerSet.Event, u1.b_2, ContextAction<Any?> {

    /**
     * banner.j is cleared after teardown, so a repeated call does nothing.
     */
    override fun b() {
        val banner = owner as u1
        val current = banner.j
        if (current != null) {
            val target = banner.a
            current.c.d()
            current.c.a(target)
            banner.j.a()
            banner.j = null
        }
    }

    /**
     * Any kind other than 0 or 1 treats owner as ContentModel and always passes reason 3.
     */
    override fun invoke(owner: Any) {
        when (kind) {
            0 -> {
                val videoSize = this.owner as VideoSize
                (owner as PlayerListener).onVideoSizeChanged(videoSize)
            }
            1 -> {
                (owner as AnalyticsListener).onRenderedFirstFrame()
            }
            else -> {
                val contentModel = this.owner as ContentModel
                (owner as PlayerListener).onPlayWhenReadyChanged(contentModel.getPlayWhenReady(), 3)
            }
        }
    }


    /**
     * Owner must be a Global; otherwise the cast throws.
     */
    override fun run(context: Context): Any? =
        Global.a(owner as Global, context)
}
