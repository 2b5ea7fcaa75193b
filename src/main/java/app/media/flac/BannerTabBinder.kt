/*
 * Labels each tab from the owner's quality list, using the tab position as the list index. The
 * owner must be a PlayerQualitiesController, or the cast throws.
 */
package app.media.flac

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import quality.PlayerQualitiesController

class BannerTabBinder(
    private val owner: Any,
    private val kind: Int
) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val qualitiesController = owner as PlayerQualitiesController
        // A null list or an out-of-range position gives an empty title rather than throwing.
        val quality = qualitiesController.qualities?.getOrNull(position)
        tab.text = quality?.title ?: ""
    }
}
