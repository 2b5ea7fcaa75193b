/*
 * Removes a tapped stored query, reloads the list of stored queries and moves focus back to the
 * search field.
 */
package app.ui.tvsearch

import mobi.quasatec.ui.tv_controller.search.TvSearchController

class SearchQueryDeleteHandler(private val controller: TvSearchController) : (String) -> Unit {

    override fun invoke(clickedQueryToDelete: String) {
        controller.presenter.lastQueryRepository.deleteString(clickedQueryToDelete)
        // This runs after the delete, so the reloaded list no longer holds the removed query.
        controller.presenter.loadLastQuery()
        controller.searchField.requestFocus()
    }
}
