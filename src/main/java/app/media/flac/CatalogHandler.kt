package app.media.flac

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import mobi.quasatec.ui.controller.catalog.MoviesController

class CatalogHandler(val target: Any, val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val c = target as MoviesController
        // childRouter.popToRoot() runs before the adapter refresh. Target must be a MoviesController.
        c.childRouter.popToRoot()
        c.presenter.let { c.mAdapter.refresh() }
    }
}
