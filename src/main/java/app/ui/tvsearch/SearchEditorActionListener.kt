/*
 * When the keyboard's Done action fires and the search field is not empty, passes the field's text
 * to the presenter's saveQuery.
 */
package app.ui.tvsearch

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import mobi.quasatec.ui.tv_controller.search.TvSearchController

class SearchEditorActionListener(private val controller: TvSearchController) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (controller.searchField.text.toString().isNotEmpty())
                controller.presenter.saveQuery(controller.searchField.text.toString())
        }
        // False marks the action as not consumed, so the default handling for it still runs.
        return false
    }
}
