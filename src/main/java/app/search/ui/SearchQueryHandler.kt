/*
 * Passes a query to the presenter as given, with no trimming.
 */
package app.search.ui

import mobi.quasatec.ui.controller.search.SearchController

class SearchQueryHandler(private val controller: SearchController) : (String) -> Unit {
    override fun invoke(query: String) {
        controller.presenter.onQuerySubmitted(query)
    }
}
