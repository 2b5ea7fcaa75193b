package app.media.flac

import analytics.AnalyticsListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.my.target.u1
import content.ContentModel
import org.mozilla.javascript.Context
import org.mozilla.javascript.ContextAction
import org.mozilla.javascript.tools.shell.Global
import playback.PlayerListener
import quality.PlayerQualitiesController
import util.ListenerSet
import video.VideoSize

class BannerTabBinder(
    private val owner: Any,
    private val kind: Int
) : ListenerSet.Event, u1.b_2, TabLayoutMediator.TabConfigurationStrategy, ContextAction<Any?> {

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

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val qualitiesController = owner as PlayerQualitiesController
        // A null list or out-of-range position yields an empty tab title.
        val quality = qualitiesController.qualities?.getOrNull(position)
        tab.c(quality?.title ?: "")
    }

    /**
     * Owner must be a Global; otherwise the cast throws.
     */
    override fun run(context: Context): Any? =
        Global.a(owner as Global, context)
}
