/*
 * Handles a tap on a channel row's checkbox. In edit mode it records or drops the row's channel id
 * in the adapter's deletion list; otherwise it opens the bound channel.
 */
package app.tvchannels

import android.util.Log
import android.view.View

import mobi.quasatec.data.model.Channel

class EditableChannelClickListener(
    val adapter: EditableChannelAdapter,
    val holder: EditableChannelAdapter.EditableChannelViewHolder,
    val onItemClicked: (Channel) -> Unit
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (adapter.editMode) {
            try {
                // A checkbox toggles itself before its click listener runs, so isChecked already
                // holds the new state. removeIf drops every copy of the id.
                if (holder.deleteCheckBox.isChecked) {
                    holder.channel?.let { adapter.channelIdsToDelete.add(it.id) }
                } else {
                    adapter.channelIdsToDelete.removeIf {
                        it == holder.channel?.id
                    }
                }
            } catch (e: Exception) {
                Log.e("Item for delete", "Exception message: ${e.message}, Item is ${holder.channel?.name}")
            }
        } else {
            holder.channel?.run { onItemClicked(this) }
        }
    }
}
