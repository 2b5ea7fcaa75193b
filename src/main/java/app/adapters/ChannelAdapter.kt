/*
 * Lists TV channels with a logo and a name, taking its data from the mutable channels list, whose
 * size is the item count. Listeners are attached once per view holder in its init block and work
 * through the holder. The holder's channel field is rewritten on every bind. The adapter keeps the
 * RecyclerView it is attached to, and GenericFocusListener with kind 0 uses it to scroll the
 * focused item into view and show its overlay.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.details.ui.DetailsActionListener
import com.bumptech.glide.Glide
import mobi.quasatec.data.model.Channel
import mobi.quasatec.lite.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class ChannelAdapter(
    private val onItemClick: (Channel) -> Unit
) : RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {

    var channels: List<Channel> = emptyList()
    var selectedPosition: Int? = null
    /**
     * Set in onAttachedToRecyclerView and null before that, in which case GenericFocusListener's
     * null-safe call skips the scroll.
     */
    var recyclerView: RecyclerView? = null

    inner class ChannelViewHolder(view: View, val onItemClicked: (Channel) -> Unit) : RecyclerView.ViewHolder(view) {
        /**
         * Null until the first bind, then replaced on each bind so the listeners attached once in
         * init see the channel currently shown.
         */
        var channel: Channel? = null
        val logoImage: ImageView = view.findViewById(R.id.label_tv_image_view)
        val titleText: TextView = view.findViewById(R.id.title_tv_show)
        val focusView: View = view.findViewById(R.id.view_show_focus)

        init {
            // GenericFocusListener takes its channel branch for kind 0, treating the first
            // argument as this ChannelAdapter and the second as this holder.
            view.setOnClickListener(DetailsActionListener(this@ChannelAdapter, this, 4))
            view.onFocusChangeListener = GenericFocusListener(this@ChannelAdapter, this, 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_tv_channel, parent, false)
        return ChannelViewHolder(itemView, onItemClick)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val currentChannel = channels[position]
        holder.apply {
            channel = currentChannel
            titleText.text = currentChannel.name
            Glide.with(holder.itemView)
                .load(currentChannel.imageURL)
                .placeholder(R.drawable.ic_zona_logo_tv)
                .transform(
                    CenterCrop(),
                    RoundedCorners(8)
                )
                .into(logoImage)
        }
    }

    override fun getItemCount(): Int = channels.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }
}
