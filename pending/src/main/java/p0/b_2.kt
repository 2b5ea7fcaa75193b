package p0

import android.content.ClipData
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputContentInfo
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import c3.m_2
import com.my.target.e0_2
import ads.support.g1
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.catalog.CatalogController
import mobi.quasatec.ui.controller.filters.FilterTvsResultController
import mobi.quasatec.ui.controller.filters.FiltersChannelsController
import mobi.quasatec.ui.controller.filters.FiltersController
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobi.quasatec.ui.controller.profile.NotificationsController
import mobi.quasatec.ui.controller.recommendations.RecommendationsDetailController
import s6.p

/**
 * One type serves several callbacks. [a] selects the body, and [c] is cast to the type that body
 * expects, so an [a] and [c] pair that don't match throws ClassCastException.
 */
class b_2(
    /** The object the selected body works on. */
    @JvmField val c: Any,
    /** Selects which body [invoke] and [onMenuItemClick] run. */
    @JvmField val a: Int
) : e_2, p.a_2<b2.c_2>, e0_2.b_2, Toolbar.f_2,
    NestedScrollView.c_2 {

    /**
     * Commits input-method content to the view in [c]. Returns true only when f0_2.v returns null,
     * and false without inserting when the permission request fails.
     */
    override fun c(inputContentInfo: f_2, flags: Int, opts: Bundle?): Boolean {
        val contentView = c as View
        var resolvedOpts = opts
        // Flag 1: the input method asks for read permission on the content URI
        if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
            try {
                inputContentInfo.a.b()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val info = inputContentInfo.a.d() as InputContentInfo
            // The bundle is copied so the caller's opts are never modified.
            resolvedOpts = if (opts == null) Bundle() else Bundle(opts)
            resolvedOpts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        val payload = ClipData(inputContentInfo.a.description, ClipData.Item(inputContentInfo.a.a()))
        // Source 2: content comes from the input method
        val builder: m0.c_2.b_2 =
            if (Build.VERSION.SDK_INT >= 31) {
                m0.c_2.a_2(payload, 2)
            } else {
                m0.c_2.c_3(payload, 2)
            }
        builder.b(inputContentInfo.a.c())
        builder.a(resolvedOpts)
        return m0.f0_2.v(contentView, builder.build()) == null
    }

    override fun invoke(listener: b2.c_2) {
        // Value 1 passes [c] to listener.b. Any other value passes d0() with 1 to listener.S.
        when (a) {
            1 -> {
                val argument = c as t6.s_2
                listener.b(argument)
            }
            else -> {
                val source = c as b5.f_2
                listener.S(source.d0(), 1)
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (a) {
            4 -> {
                val controller = c as CatalogController
                // item!! throws on a null item here, while branch 7 treats null as not handled.
                return if (item!!.itemId == R.id.catalogMenuFilters) {
                    // Only the channel-filter tag is checked. While that controller is shown, the
                    // filters item does nothing but still reports the click as handled.
                    if (controller.n?.l?.g("filter_tv_tag") == null) {
                        val currentItem = controller.viewPager2.currentItem
                        // Tabs 0 and 1 open FiltersController with a per-tab type, and tab 2 opens
                        // the channel filters. Any other tab does nothing yet still returns true.
                        if (currentItem in 0..1) {
                            controller.n?.let { parentController ->
                                val router = parentController.l
                                val filterType = if (controller.viewPager2.currentItem == 0) 3099032 else 320570329
                                val filtersController: c3.d_2 = FiltersController(filterType)
                                filtersController.q4(parentController)
                                val transaction = m_2(filtersController)
                                transaction.d(d3.e_2())
                                transaction.e("filter_controller_tag")
                                transaction.b(d3.e_2())
                                router.F(transaction)
                            }
                        } else if (currentItem == 2) {
                            controller.n?.let { parentController ->
                                parentController.l?.let { router ->
                                    val filtersController: c3.d_2 = FiltersChannelsController(4386)
                                    filtersController.q4(parentController)
                                    val transaction = m_2(filtersController)
                                    transaction.d(d3.e_2())
                                    transaction.e("filter_tv_tag")
                                    transaction.b(d3.e_2())
                                    router.F(transaction)
                                }
                            }
                        }
                    }
                    true
                } else {
                    false
                }
            }
            5 -> return FilterTvsResultController.onMenuItemClick(c as FilterTvsResultController, item)
            7 -> {
                val controller = c as NotificationsController
                // Hands an empty list to the view state and consumes the click. Any other item is
                // left unhandled.
                return if (item?.itemId == R.id.delete_item) {
                    controller.presenter.viewState.addNotifications(emptyList())
                    true
                } else {
                    false
                }
            }
            else -> return RecommendationsDetailController.onMenuItemClick(c as RecommendationsDetailController, item)
        }
    }

    override fun a(view: NestedScrollView, scrollY: Int) {
        val controller = c as MovieDetailsController
        val toolbar: View
        val resources: Resources
        val resId: Int
        // Beyond 200 px of scroll the toolbar gets the solid colour, otherwise the shadow
        // drawable. O3()!! throws if it returns null.
        if (scrollY > 200) {
            toolbar = controller.toolbar
            resources = controller.O3()!!.resources
            resId = R.color.toolbar_color
        } else {
            toolbar = controller.toolbar
            resources = controller.O3()!!.resources
            resId = R.drawable.shadow_player_top
        }
        toolbar.background = d0.f_2.a(resources, resId, null)
    }

    /**
     * Forwards to [c]. A non-null item that is not g1 makes the cast throw; null passes through.
     */
    override fun b(item: l3.c_2?, s: String?) {
        (c as ja.a_2).a(item as g1?, s)
    }
}
