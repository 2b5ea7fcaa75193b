package ui.diff

import androidx.recyclerview.widget.q

import mobi.quasatec.data.model.Channel

/**
 * Uses full equality in a and matches on id in b.
 */
class ChannelDiffCallback : q.e<Channel>() {
    override fun a(oldItem: Channel, newItem: Channel) =
        oldItem == newItem

    override fun b(oldItem: Channel, newItem: Channel) =
        oldItem.id == newItem.id

}
