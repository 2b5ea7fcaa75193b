package app.media.flac

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import mobi.quasatec.ui.controller.filters.FiltersResultController
import mobi.quasatec.ui.controller.profile.FavOrWatchedSeriesController
import player.QualityFragment
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.navigation.NavigationBarView
import mobi.quasatec.data.Utils
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.main.MainController
import mobi.quasatec.ui.controller.profile.ProfileController
import mobi.quasatec.ui.controller.recommendations.RecommendationsController
import mobi.quasatec.ui.controller.search.SearchController

/**
 * The type owner must have depends on kind; a mismatch fails with ClassCastException at the cast.
 */
class TabTitleBinder(
    private val owner: Any,
    private val kind: Int
) :
    Toolbar.OnMenuItemClickListener,
    TabLayoutMediator.TabConfigurationStrategy,
    NavigationBarView.OnItemSelectedListener {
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
                (owner as FavOrWatchedSeriesController).menuItemClickListener.onMenuItemClick(item)
            }
        }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val qualityFragment = owner as QualityFragment
        // A null list or a position past its end gives an empty title instead of throwing.
        val quality = qualityFragment.qualities?.getOrNull(position)
        tab.text = quality?.title ?: ""
    }

    /**
     * Kind 5: MainController's bottom navigation shows the picked tab in its child router, tagged
     * as MainController.handleBack reads them: the catalog is the root, a tab already in the back
     * stack comes back to the top, any other is pushed over the catalog.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val router = (owner as MainController).childRouter
        val (tag, tab) = when (item.itemId) {
            R.id.menu_item_catalog -> {
                router.popToRoot()
                return true
            }
            R.id.menu_item_search -> Utils.TAG_SEARCH to SearchController()
            R.id.menu_item_recommendation -> Utils.TAG_RECOMMENDATIONS to RecommendationsController()
            R.id.menu_item_profile -> Utils.TAG_PROFILE to ProfileController()
            else -> return false
        }
        if (router.getControllerWithTag(tag) != null) {
            router.popToTag(tag)
        } else {
            router.popToRoot()
            router.pushController(RouterTransaction.with(tab).tag(tag))
        }
        return true
    }
}
