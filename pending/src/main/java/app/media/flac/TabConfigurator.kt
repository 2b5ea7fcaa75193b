package app.media.flac

import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.filters.FilterTvsResultController

class TabConfigurator(val target: Any, val kind: Int) :
    s6.p.a_2,
    s6.g_2,
    TabLayoutMediator.TabConfigurationStrategy,
    Toolbar.OnMenuItemClickListener {
    override fun invoke(listener: Any?) {
        when (kind) {
            // Kind 0 passes the p6.s_2 target itself. Every other kind passes the q field of a
            // b5.f_2.
            0 ->
            {
                val c = target as p6.s_2
                val c2 = listener as b2.c_2
                c2.I(c)
            }

            else ->
            {
                val c = target as b5.f_2
                (listener as b2.c_2).d0(c.q)
            }
        }
    }

    /**
     * Only positions 0 to 2 are valid: films, serials, channels. Any other position throws, so a
     * new tab needs its own case here.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // target must be a View; its resources resolve the titles.
        val v = target as View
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

    /**
     * target is the exception handed on, and the listener must be an a5.h_2.a_2.
     */
    override fun accept(listener: Any?) {
        val c = target as Exception
        (listener as a5.h_2.a_2).e(c)
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        return FilterTvsResultController.onMenuItemClick(
            target as FilterTvsResultController,
            menuItem
        )
    }
}
