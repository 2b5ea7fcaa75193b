package app.media.flac

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import mobi.quasatec.ui.controller.filters.SortingController
import mobi.quasatec.ui.controller.profile.FavOrWatchedMoviesController
import mobi.quasatec.ui.controller.recommendations.RecommendationsDetailController

// kind selects which of the grouped callbacks this instance serves
class MultiActionHandler(val target: Any, val kind: Int) :
    s6.p.a_2,
    d5.a_2.d_2,
    ia.k1.b_2,
    com.my.tracker.obfuscated.m_2.b_2,
    SwipeRefreshLayout.OnRefreshListener,
    Toolbar.OnMenuItemClickListener {
    /**
     * Target must be a SortingController. let on a non-null receiver does not skip anything, so
     * the refresh always runs.
     */
    override fun onRefresh() {
        val c = target as SortingController
        c.presenter.let { c.fAdapter.refresh() }
    }

    override fun invoke(listener: Any?) {
        // Kinds 0 and 1 have their own targets; every other kind falls to the b5.f_2 branch, so a
        // mismatched target fails on the cast.
        when (kind) {
            0 ->
            {
                val c = target as s0_2
                (listener as b2.c_2).c0(c.N)
            }

            1 ->
            {
                val c = target as j1_2
                (listener as b2.c_2).S(c, 2)
            }

            else ->
            {
                val c = target as b5.f_2
                (listener as b2.c_2).a0(c.z)
            }
        }
    }

    /**
     * This ignores kind; target must be a d5.q_2.
     */
    override fun a(value: Long): Long = (target as d5.q_2).f(value)

    override fun a(list: List<*>) {
        (target as com.my.tracker.obfuscated.q0_2).b(list)
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // Only kind 7 goes to the favourites handler. Every other kind expects a
        // RecommendationsDetailController.
        return when (kind) {
            7 -> (target as FavOrWatchedMoviesController).menuItemClickListener.onMenuItemClick(menuItem)

            else ->
            {
                (target as RecommendationsDetailController).menuItemClickListener.onMenuItemClick(menuItem)
            }
        }
    }
}
