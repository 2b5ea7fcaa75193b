/*
 * Passes a tapped query string to the presenter's saveQuery, as the Done key does.
 */
package app.ui.tvsearch

import mobi.quasatec.ui.tv_controller.search.TvSearchController

class SearchQueryClickHandler(private val controller: TvSearchController) : (String) -> Unit {

    override fun invoke(clickedQueryToSearch: String) {
        controller.presenter.saveQuery(clickedQueryToSearch)
    }
}
