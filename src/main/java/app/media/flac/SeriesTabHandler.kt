/*
 * Labels season tabs and refreshes the series list for two different controllers cast from target;
 * kind is never read.
 */
package app.media.flac

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlin.collections.getOrNull
import mobi.quasatec.ui.controller.catalog.SeriesListController
import mobi.quasatec.ui.controller.player.seasons.SeasonsController

class SeriesTabHandler(val target: Any, val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener,
    TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val c = target as SeasonsController
        // If seasons is null or position is past its end, this gives null, and the template then
        // shows the text null in the tab.
        val seasonId = c.seasons?.getOrNull(position)?.id
        tab.text = "Сезон $seasonId"
    }

    override fun onRefresh() {
        val c = target as SeriesListController
        c.presenter.let { c.adapter.refresh() }
    }
}
