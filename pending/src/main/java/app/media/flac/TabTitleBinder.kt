package app.media.flac

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.my.target.p0_2
import events.EventSource
import mobi.quasatec.ui.controller.filters.FiltersResultController
import mobi.quasatec.ui.controller.profile.FavOrWatchedSeriesController
import playback.PlayerListener
import player.QualityFragment
import util.ListenerSet

/**
 * The type owner must have depends on kind; a mismatch fails with ClassCastException at the cast.
 */
class TabTitleBinder(
    private val owner: Any,
    private val kind: Int
) : ListenerSet.Event,
    p0_2.a_2,
    EventSource.Listener, Toolbar.OnMenuItemClickListener,
    TabLayoutMediator.TabConfigurationStrategy {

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

    /**
     * Only kind 4 routes to the filters controller; every other kind expects a
     * FavOrWatchedSeriesController owner.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean =
        when (kind) {
            4 -> {
                val filtersController = owner as FiltersResultController
                FiltersResultController.handleFiltersMenuItem(filtersController, item)
            }
            else -> {
                FavOrWatchedSeriesController.onToolbarMenuItemClick(owner as FavOrWatchedSeriesController, item)
            }
        }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val qualityFragment = owner as QualityFragment
        // A null list or a position past its end gives an empty title instead of throwing.
        val quality = qualityFragment.qualities?.getOrNull(position)
        tab.c(quality?.title ?: "")
    }
}
