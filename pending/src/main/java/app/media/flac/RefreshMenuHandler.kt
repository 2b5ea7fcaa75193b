package app.media.flac

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.launch
import mobi.quasatec.ui.controller.catalog.TvChannelsController
import mobi.quasatec.ui.controller.filters.FiltersResultController
import mobi.quasatec.ui.controller.profile.DeleteFavoriteController
import moxy.presenterScope
import org.mozilla.javascript.Context
import org.mozilla.javascript.ContextAction
import org.mozilla.javascript.JavaAdapter
import org.mozilla.javascript.Script

class RefreshMenuHandler(val target: Any, val kind: Int) :
    s6.p.a_2,
    SwipeRefreshLayout.OnRefreshListener,
    Toolbar.OnMenuItemClickListener,
    ContextAction {

    override fun onRefresh() {
        val c = target as TvChannelsController
        val presenter = c.presenter
        // Loading runs in presenterScope, so onRefresh returns at once and the work ends with that
        // scope, not with this call.
        presenter.presenterScope.launch {
            presenter.loadChannels()
        }
    }

    override fun invoke(listener: Any?) {
        when (kind) {
            0 ->
            {
                val c = target as z1_2
                val c2 = listener as b2.c_2
                // D and F both receive c.g, in this order.
                c2.D(c.g)
                c2.F(c.g)
            }

            1 ->
            {
                val c = target as p
                val c2 = listener as b2.c_2
                c2.U(c)
            }

            else ->
            {
                val c = target as p2_2
                val c2 = listener as b2.c_2
                // K is always given 1 from this handler.
                c2.K(c,1)
            }
        }
    }

    override fun onMenuItemClick(menuItem: MenuItem)=
        when (kind) {
            // Only kind 4 goes to the filters handler. Every other kind expects a
            // DeleteFavoriteController.
            4 -> FiltersResultController.handleFiltersMenuItem(
                target as FiltersResultController,
                menuItem
            )

            else ->
            {
                (target as DeleteFavoriteController).menuItemClickListener.onMenuItemClick(menuItem)
            }
        }

    /**
     * p1 may be null and is passed on unchecked. target must be a Script whatever kind is.
     */
    override fun run(p1: Context?): Any? {
        return JavaAdapter.b(target as Script, p1)
    }
}
