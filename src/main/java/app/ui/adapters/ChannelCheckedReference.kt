/*
 * Records the check state by position in the adapter's checkedMap before calling its onCheckBoxed
 * with the channel.
 */
package app.ui.adapters

import mobi.quasatec.data.model.Channel

class ChannelCheckedReference(private val receiver: ChannelAdapter) : Function3<Channel, Boolean, Int, Unit> {
    override fun invoke(channel: Channel, checked: Boolean, position: Int) {
        receiver.checkedMap.put(position, checked)
        receiver.onCheckBoxed(channel, checked)
    }
}
