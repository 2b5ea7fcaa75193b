/*
 * Serves refresh and toolbar-click callbacks for three controller types, all cast from target.
 * onRefresh ignores kind, always expects a SortingController and refreshes its fAdapter.
 * onMenuItemClick forwards to FavOrWatchedMoviesController for kind 7 and to
 * RecommendationsDetailController for any other kind, returning that listener's result. A target
 * of the wrong type throws ClassCastException.
 */
package app.media.flac

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import mobi.quasatec.ui.controller.filters.SortingController
import mobi.quasatec.ui.controller.profile.FavOrWatchedMoviesController
import mobi.quasatec.ui.controller.recommendations.RecommendationsDetailController

// kind selects which of the grouped callbacks this instance serves
class MultiActionHandler(val target: Any, val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener,
    Toolbar.OnMenuItemClickListener {
    override fun onRefresh() {
        val c = target as SortingController
        c.presenter.let { c.fAdapter.refresh() }
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        return when (kind) {
            7 -> (target as FavOrWatchedMoviesController).menuItemClickListener.onMenuItemClick(menuItem)

            else ->
            {
                (target as RecommendationsDetailController).menuItemClickListener.onMenuItemClick(menuItem)
            }
        }
    }
}
