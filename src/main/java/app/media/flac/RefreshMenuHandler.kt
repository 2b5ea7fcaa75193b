/*
 * Maps refresh and toolbar-click callbacks onto controllers cast from target. onRefresh always
 * treats target as a TvChannelsController and calls its presenter's loadTvs, whatever kind is.
 * onMenuItemClick sends kind 4 to FiltersResultController.handleFiltersMenuItem, passing the
 * target explicitly, and sends every other kind to a DeleteFavoriteController's listener.
 */
package app.media.flac

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import mobi.quasatec.ui.controller.catalog.TvChannelsController
import mobi.quasatec.ui.controller.filters.FiltersResultController
import mobi.quasatec.ui.controller.profile.DeleteFavoriteController

class RefreshMenuHandler(val target: Any, val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener,
    Toolbar.OnMenuItemClickListener {

    override fun onRefresh() {
        val c = target as TvChannelsController
        // loadTvs runs in presenterScope, so onRefresh returns at once and the work ends with that
        // scope, not with this call.
        c.presenter.loadTvs()
    }

    override fun onMenuItemClick(menuItem: MenuItem)=
        when (kind) {
            4 -> FiltersResultController.handleFiltersMenuItem(
                target as FiltersResultController,
                menuItem
            )

            else ->
            {
                (target as DeleteFavoriteController).menuItemClickListener.onMenuItemClick(menuItem)
            }
        }
}
