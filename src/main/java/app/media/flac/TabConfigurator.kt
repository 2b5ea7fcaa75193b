/*
 * Titles catalog tabs and forwards toolbar clicks, ignoring kind in both. onConfigureTab casts
 * target to a View to read string resources, while onMenuItemClick casts it to
 * FilterTvsResultController. Each role therefore needs target to be of that role's type.
 */
package app.media.flac

import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.filters.FilterTvsResultController

class TabConfigurator(val target: Any, val kind: Int) :
    TabLayoutMediator.TabConfigurationStrategy,
    Toolbar.OnMenuItemClickListener {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val v = target as View
        // Any position other than 0, 1 or 2 throws, so a tab layout using this strategy can hold
        // at most three tabs.
        tab.text =
            v.resources.getString(
                when (position) {
                    0 -> R.string.catalog_tab_film_title
                    1 -> R.string.catalog_tab_serials_title
                    2 -> R.string.catalog_tab_channels_title
                    else -> throw Exception("Unknown position")
                }
            )
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        return (target as FilterTvsResultController).menuItemClickListener.onMenuItemClick(menuItem)
    }
}
