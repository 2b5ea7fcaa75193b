/*
 * Shows a list of channels in a RecyclerView, one row per entry of the channels field, each row
 * inflated from item_favorite_tv. Row taps and delete-icon taps are wired once per holder, in its
 * init, to shared listener classes with type 0. Those listeners read the holder's current channel
 * or id at click time, so a click does nothing until bind has run for that holder.
 */
package channels

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import mobi.quasatec.data.model.Channel
import mobi.quasatec.lite.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class ChannelAdapter(
    val onItemClicked: (Channel) -> Unit,
    val onIconClicked: (String) -> Unit
) : ListAdapter<Channel, RecyclerView.ViewHolder>(ChannelDiffCallback()) {

    /**
     * onBindViewHolder and getItemCount read this field rather than the list held by ListAdapter,
     * so rows show whatever list is assigned here.
     */
    var channels = emptyList<Channel>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns a ChannelViewHolder for every
        // viewType.
        val channelHolder = holder as ChannelViewHolder
        val item = channels[position]
        channelHolder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_favorite_tv, parent, false)
        // The holder passes both callbacks on to the click listeners it creates in its init.
        return ChannelViewHolder(view, onIconClicked, onItemClicked)
    }

    override fun getItemCount() = channels.size

    inner class ChannelViewHolder(
        view: View,
        onIconClicked: (String) -> Unit,
        onItemClicked: (Channel) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.label_tv_image_view)
        val titleView: TextView = view.findViewById(R.id.title_tv_show)
        /**
         * Set by bind and read by EpisodeCardClickListener type 0 on delete-icon taps, which does
         * nothing while it is null.
         */
        var tvShowId: String? = null
        /**
         * Set by bind and read by ItemClickListener type 0 on row taps.
         */
        var channel: Channel? = null
        init {
            val viewDelete: ImageView = view.findViewById(R.id.delete_tv_iv)
            val viewLayout: LinearLayout = view.findViewById(R.id.layout)

            // Listeners are attached once per holder, not on each bind, so they look up channel
            // and tvShowId when clicked rather than capture them.
            viewLayout.setOnClickListener(ItemClickListener(this, onItemClicked, 0))
            viewDelete.setOnClickListener(
                EpisodeCardClickListener(
                    this,
                    onIconClicked,
                    0
                )
            )
        }
        /**
         * Stores the channel and its id for the click listeners, then sets the title and loads the
         * image; Glide shows the placeholder while loading, then center-crops the image and rounds
         * its corners with a 24-pixel radius.
         */
        fun bind(tvShow: Channel) {
            tvShowId = tvShow.id
            channel = tvShow
            titleView.text = tvShow.name
            Glide.with(itemView).load(tvShow.imageURL)
                .placeholder(R.drawable.ic_zona_logo_tv)
                .transform(
                    CenterCrop(),
                    RoundedCorners(24)
                ).into(thumbnail)


        }
    }

    /**
     * Items count as the same when their ids match, and as unchanged when the whole Channel
     * objects are equal.
     */
    class ChannelDiffCallback : DiffUtil.ItemCallback<Channel>() {
        override fun areItemsTheSame(oldItem: Channel, newItem: Channel): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Channel, newItem: Channel): Boolean {
            return oldItem == newItem
        }

    }
}
