/*
 * Acts as the checkbox callback for a channel list. Checking a channel launches addSavedTv and
 * unchecking launches removeSavedTv, both in the presenter scope of the FilterTvsResultController
 * that controller is cast to on each call.
 */
package app.click.tv

import moxy.presenterScope
import mobi.quasatec.data.model.Channel
import mobi.quasatec.ui.controller.filters.FilterTvsResultController
import filters.coroutines.addSavedTv
import filters.coroutines.removeSavedTv
import kotlinx.coroutines.launch

class OnCheckedFunction(private val controller: Any) : (Channel, Boolean) -> Unit {
    override fun invoke(channel: Channel, isChecked: Boolean) {
        (controller as FilterTvsResultController).let { c ->
            val presenter = c.presenter
            // Both run as coroutines, so invoke returns before the save or removal finishes.
            if (isChecked) presenter.presenterScope.launch { addSavedTv(presenter, channel) } else {
                presenter.presenterScope.launch { removeSavedTv(presenter, channel) }
            }
        }
    }
}
