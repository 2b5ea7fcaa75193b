/*
 * Deletes a saved search string through the repository, then always calls restoreState, whether or
 * not other strings remain.
 */
package app.search.ui

import mobi.quasatec.ui.controller.search.SearchController

class SearchStringDeleteHandler(private val controller: SearchController) : (String) -> Unit {
    override fun invoke(selectedItem: String) {
        with(controller.presenter) {
            repository.deleteString(selectedItem)
            restoreState()
        }
    }
}
