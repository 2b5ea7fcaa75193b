/*
 * Writes a checkbox change into the holder's bound channel and reports it with its layout
 * position; with no channel bound, nothing happens.
 */
package app.list.holders

import android.widget.CompoundButton

class ChannelCheckListener(private val holder: ChannelViewHolder) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        holder.channel?.apply {
            this.isChecked = isChecked
            holder.onCheckBoxed(this, isChecked, holder.layoutPosition)
        }
    }
}
