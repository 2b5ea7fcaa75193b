/*
 * Moves the player to the channel after the current one in the presenter's list and starts loading
 * its stream.
 */
package tv.channel.player

import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerChannelPresenter

class NextChannelLambda(private val presenter: TvPlayerChannelPresenter) {
    suspend operator fun invoke() {
        // Matched by id; -1 means the current channel is no longer in the list.
        val index = presenter.channels.indexOfFirst { it.id == presenter.currentChannel.id }
        if (index == -1) {
            presenter.viewState.updateNextChannelButton(false)
            presenter.viewState.setProgress(R.string.channel_unavailable)
        } else {
            // E.g. size 5, index 4: there is no next channel, so the button is disabled.
            if (presenter.channels.size > index + 1) {
                try {
                    presenter.setCurrentChannel(presenter.channels[index + 1])
                    presenter.loadChannelStream()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                presenter.viewState.updateNextChannelButton(false)
            }
        }
    }
}
