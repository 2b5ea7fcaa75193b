package listeners

import android.content.Context
import mobi.quasatec.data.model.Channel
import mobi.quasatec.ui.controller.profile.FavoriteTvsController

/** A tap on a favourite channel: the view state opens the player on it. */
class ChannelClickListener(
    private val controller: FavoriteTvsController,
    private val context: Context
) : (Channel) -> Unit {
    override fun invoke(channel: Channel) {
        controller.presenter.viewState.showChannel(context, channel)
    }
}
