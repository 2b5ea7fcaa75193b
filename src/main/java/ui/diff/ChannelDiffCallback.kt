package ui.diff

import androidx.recyclerview.widget.DiffUtil

import mobi.quasatec.data.model.Channel

/**
 * Uses full equality for contents and matches on id for items.
 */
class ChannelDiffCallback : DiffUtil.ItemCallback<Channel>() {
    override fun areContentsTheSame(oldItem: Channel, newItem: Channel) =
        oldItem == newItem

    override fun areItemsTheSame(oldItem: Channel, newItem: Channel) =
        oldItem.id == newItem.id

}
