/*
 * Reacts to each edit of the search field: it toggles the clear icon, cancels any running
 * suggestion fetch, and either starts a new fetch in the presenter's coroutine scope or restores
 * the default state. Only afterTextChanged does any work.
 */
package app.search.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.search.SearchSuggestionsFetcher
import moxy.presenterScope
import mobi.quasatec.ui.controller.search.SearchController
import kotlinx.coroutines.launch

class SearchTextWatcher(private val controller: SearchController) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        s ?: return

        val query = s.trim().toString()

        // The clear icon shows only if text remains after trimming: " a " shows it, and "   "
        // hides it.
        if (query.isNotEmpty() && query.isNotBlank()) {
            controller.clearIv.visibility = View.VISIBLE
        } else {
            controller.clearIv.visibility = View.GONE
        }

        with(controller.presenter) {
            // The previous fetch is cancelled before another starts, so searchJob holds at most
            // the latest job.
            searchJob?.cancel()

            val sanitizedQuery = query.sanitize()

            // The sanitized value only decides whether to fetch; the fetcher itself receives the
            // trimmed query.
            if (sanitizedQuery != null) {
                searchJob =
                    presenterScope.launch { SearchSuggestionsFetcher(this@with, query)(this) }
            } else {
                restoreState()
            }
        }

        // Because query is already trimmed, all-space input also takes this branch.
        if (query.isEmpty() && query.isBlank()) {
            // сбросить саджесты после очистки поля
            controller.suggestsAdapter?.setMovies(emptyList())
            controller.nestedScrollView.visibility = View.VISIBLE
        }
    }
}
