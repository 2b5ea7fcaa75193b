/*
 * Lists TV channels as rows with a logo and a name, opens a channel on click, and scrolls the list
 * so that a focused row comes into view. Rows are read from the adapter's own channels field, not
 * from the ListAdapter's diffed list, and updateChannels replaces that field wholesale and rebinds
 * everything. The adapter keeps the RecyclerView it was attached to, and each inner holder uses it
 * from its focus listener, so focus scrolling needs the adapter to be attached first.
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

import com.bumptech.glide.Glide

import mobi.quasatec.data.model.Channel
import mobi.quasatec.lite.R

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class ChannelAdapter(
    val cornerRadius: Int,
    val onItemClicked: (Channel) -> Unit
) : ListAdapter<Channel, RecyclerView.ViewHolder>(ChannelDiffCallback()) {

    /**
     * Kept on attach so a row that gains focus can scroll its list to itself.
     */
    var recyclerView: RecyclerView? = null
    /**
     * This list drives both getItemCount and binding. It starts empty, so no row is bound until
     * updateChannels is called.
     */
    var channels: List<Channel> = emptyList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (channels.isNotEmpty()) {
            val channel = channels[position]
            with(holder as ChannelViewHolder) {
                // The row layout is shared with the editable list, so the delete checkbox is
                // hidden on every bind here.
                this.deleteCheckBox.visibility = View.GONE
                this.channel= channel
                this.titleView.text = channel.name
                Glide.with(this.itemView)
                    .load(channel.imageURL)
                    .placeholder(R.drawable.ic_zona_logo_tv)
                    .transform(CenterCrop(), RoundedCorners(cornerRadius))
                    .into(logoView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_channel, parent, false)
        return ChannelViewHolder(view, onItemClicked)
    }

    override fun getItemCount() = channels.size

    /**
     * notifyDataSetChanged rebinds every visible row, and the diff callback is not consulted on
     * this path.
     */
    fun updateChannels(channels: List<Channel>) {
        this.channels = channels
        notifyDataSetChanged()
    }

    /**
     * This records the list that focused rows scroll. Until it runs the field is null, and a focus
     * change only toggles the highlight.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    /**
     * The holder is an inner class so that its focus listener can reach the adapter's
     * recyclerView. The click listener reads channel at click time, so it reports the channel last
     * bound and ignores any click made before a bind.
     */
    inner class ChannelViewHolder(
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
            itemView.setOnClickListener { channel?.let { onItemClicked(it) } }
            itemView.setOnFocusChangeListener { _, hasFocus ->
                focusView.isVisible = hasFocus
                if (hasFocus) {
                    // Only gaining focus scrolls. Losing focus just hides the highlight.
                    this@ChannelAdapter.recyclerView?.scrollToPosition(this.bindingAdapterPosition)
                }
            }
        }
    }

    /**
     * A channel with the same id but changed fields passes areItemsTheSame and fails areContentsTheSame.
     */
    class ChannelDiffCallback : DiffUtil.ItemCallback<Channel>() {
        override fun areContentsTheSame(oldItem: Channel, newItem: Channel): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Channel, newItem: Channel): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
