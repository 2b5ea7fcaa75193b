/*
 * Pull-to-refresh on recommendations hides the child router layout, which must be non-null, then
 * asks the presenter to load recommendations.
 */
package app.media.flac

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import mobi.quasatec.ui.controller.recommendations.RecommendationsController

class ViewabilityHandler(val target: Any, val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val c = target as RecommendationsController
        c.childRouterLayout!!.visibility = View.GONE
        c.presenter.loadRecommendations()
    }
}
