package tv.channel.player

import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerChannelPresenter

class PreviousChannelLambda(private val presenter: TvPlayerChannelPresenter) {
    suspend operator fun invoke() {
        // Looked up by id; -1 means the current channel is missing from the list.
        val index = presenter.channels.indexOfFirst { it.id == presenter.currentChannel.id }
        if (index == -1) {
            presenter.viewState.updatePrevChannelButton(false)
            presenter.viewState.setProgress(R.string.channel_unavailable)
        } else {
            // Index 0 is the first channel, so the back button is disabled.
            if (index > 0) {
                try {
                    presenter.setCurrentChannel(presenter.channels[index - 1])
                    presenter.loadChannelStream()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                presenter.viewState.updatePrevChannelButton(false)
            }
        }
    }
}
