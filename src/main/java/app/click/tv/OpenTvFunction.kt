/*
 * Opens the tapped channel through the FilterTvsResultController's view state, passing the
 * controller's channel list, or a one-item list of that channel when the list is null.
 */
package app.click.tv

import mobi.quasatec.data.model.Channel
import mobi.quasatec.ui.controller.filters.FilterTvsResultController

class OpenTvFunction(private val controller: Any) : (Channel, Int) -> Unit {
    override fun invoke(channel: Channel, channelPosition: Int) {
        (controller as FilterTvsResultController).let { it.presenter.viewState.showSelectedChannel(selectedChannel = channel, channels = it.channels ?: listOf(channel)) }
    }
}
