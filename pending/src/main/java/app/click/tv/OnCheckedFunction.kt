package app.click.tv

import moxy.presenterScope
import mobi.quasatec.data.model.Channel
import mobi.quasatec.ui.controller.filters.FilterTvsResultController
import filters.coroutines.AddSavedTvLambda
import filters.coroutines.RemoveSavedTvLambda
import app.core.z0_2

class OnCheckedFunction(private val controller: Any) : (Channel, Boolean) -> Unit {
    override fun invoke(channel: Channel, isChecked: Boolean) {
        (controller as FilterTvsResultController).let { c ->
            val presenter = c.presenter
            // Checking saves the channel and unchecking removes it; each toggle launches its own
            // job in presenterScope, so these calls do not queue the jobs behind one another.
            if (isChecked) z0_2.g(presenter.presenterScope, null, 0, AddSavedTvLambda(presenter, channel, null), 3) else {
                z0_2.g(presenter.presenterScope, null, 0, RemoveSavedTvLambda(presenter, channel, null), 3)
            }
        }
    }
}
