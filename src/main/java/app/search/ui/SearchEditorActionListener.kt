/*
 * Submits the search field's trimmed text when the keyboard fires Next or Done, then hides the
 * keyboard.
 */
package app.search.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.analytics.hideKeyboard
import mobi.quasatec.ui.controller.search.SearchController

class SearchEditorActionListener(private val controller: SearchController) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT ||
            actionId == EditorInfo.IME_ACTION_DONE
        ) {
            // Trimming turns "  dune " into "dune"; an all-space field submits an empty string.
            val trimmedText = controller.searchFieldEt.text.trim().toString()
            controller.presenter.onQuerySubmitted(trimmedText)
            controller.activity?.hideKeyboard()
        }
        // Returns true for every actionId, handled or not, so each editor action is reported as
        // consumed.
        return true
    }
}
