/*
 * Acts as a toolbar menu listener and a tab labeller for whatever owner it is given. Menu clicks
 * branch on kind. Tab setup ignores kind and always treats the owner as a QualityFragment.
 */
package app.media.flac

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import mobi.quasatec.ui.controller.filters.FiltersResultController
import mobi.quasatec.ui.controller.profile.FavOrWatchedSeriesController
import player.QualityFragment

class TabTitleBinder(
    private val owner: Any,
    private val kind: Int
) :
    Toolbar.OnMenuItemClickListener,
    TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Kind 4 routes the click to the filters controller's static handler. Every other kind
     * delegates to the owner's own menuItemClickListener. The owner cast must match the kind, or
     * it throws ClassCastException.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean =
        when (kind) {
            4 -> {
                val filtersController = owner as FiltersResultController
                FiltersResultController.handleFiltersMenuItem(filtersController, item)
            }
            else -> {
                (owner as FavOrWatchedSeriesController).menuItemClickListener.onMenuItemClick(item)
            }
        }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val qualityFragment = owner as QualityFragment
        // As with the tabs above, a missing list or index yields an empty title.
        val quality = qualityFragment.qualities?.getOrNull(position)
        tab.text = quality?.title ?: ""
    }
}
