/*
 * Shows TV channels as rows that, in edit mode, carry a checkbox for marking channels to delete.
 * The adapter holds the channel list, the edit flag and the list of marked ids. submit sets the
 * first two and rebinds, EditableChannelClickListener adds or removes ids as checkboxes are
 * tapped, and selectedChannels reads the marked channels back. Binding rebuilds each row's
 * checkbox from editMode and the marked ids, so the checked state survives row recycling and
 * scrolling.
 */
package app.tvchannels

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ItemClickListener2

import com.bumptech.glide.Glide

import mobi.quasatec.data.model.Channel
import mobi.quasatec.lite.R

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class EditableChannelAdapter(
    val cornerRadius: Int,
    val onItemClicked: (Channel) -> Unit
) : ListAdapter<Channel, RecyclerView.ViewHolder>(EditableChannelDiffCallback()) {

    var editMode = false
    var channels: List<Channel> = emptyList()
    /**
     * EditableChannelClickListener changes this list in place, and clearSelection replaces it.
     * Marked ids that are not in channels are kept here but never appear in selectedChannels.
     */
    var channelIdsToDelete = arrayListOf<String>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // No empty check is needed, because RecyclerView only binds positions below getItemCount,
        // which is channels.size.
        val channel = channels[position]
        with(holder as EditableChannelViewHolder) {
            if (editMode)
                this.deleteCheckBox.visibility = View.VISIBLE
            else this.deleteCheckBox.visibility = View.GONE
            // This is set on every bind, because a recycled holder would otherwise keep the
            // checkbox state of the channel it showed before.
            this.deleteCheckBox.isChecked = channelIdsToDelete.contains(channel.id)
            this.channel= channel
            this.titleView.text = channel.name
            Glide.with(this.itemView)
                .load(channel.imageURL)
                .placeholder(R.drawable.ic_zona_logo_tv)
                .transform(CenterCrop(), RoundedCorners(cornerRadius))
                .into(logoView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_channel, parent, false)
        return EditableChannelViewHolder(view, onItemClicked)
    }

    override fun getItemCount() = channels.size

    /** The checked channels, in list order. */
    val selectedChannels: List<Channel>
        get() = channels.filter { channelIdsToDelete.contains(it.id) }

    /** Shows the list; in edit mode the rows can be checked for deletion. */
    fun submit(list: List<Channel>?, selectable: Boolean) {
        // A null list is shown as an empty one rather than causing a failure.
        channels = list.orEmpty()
        editMode = selectable
        notifyDataSetChanged()
    }

    /** A new list, so a copy handed to the presenter keeps the old choice. */
    fun clearSelection() {
        channelIdsToDelete = arrayListOf()
        notifyDataSetChanged()
    }

    /**
     * Both click listeners receive this holder and read its channel and checkbox when clicked, so
     * they act on the channel that was last bound.
     */
    inner class EditableChannelViewHolder(
        itemView: View,
        onItemClicked: (Channel) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        var channel: Channel? = null
        var logoView: ImageView = itemView.findViewById(R.id.label_tv_image_view)
        var titleView: TextView = itemView.findViewById(R.id.title_tv_show)
        val deleteCheckBox: AppCompatCheckBox = itemView.findViewById(R.id.delete_checkBox)
        var focusView: View = itemView.findViewById(R.id.view_show_focus)

        init {
            deleteCheckBox.isEnabled
            // In edit mode a row click toggles its checkbox; outside it opens the channel.
            itemView.setOnClickListener(ItemClickListener2(this@EditableChannelAdapter, this, onItemClicked, 1))
            deleteCheckBox.setOnClickListener(
                EditableChannelClickListener(
                    this@EditableChannelAdapter,
                    this,
                    onItemClicked
                )
            )
            itemView.setOnFocusChangeListener { _, hasFocus ->
                focusView.isVisible = hasFocus
                if (hasFocus) this.bindingAdapterPosition
            }
        }
    }

    class EditableChannelDiffCallback : DiffUtil.ItemCallback<Channel>() {
        override fun areContentsTheSame(oldItem: Channel, newItem: Channel): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Channel, newItem: Channel): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
