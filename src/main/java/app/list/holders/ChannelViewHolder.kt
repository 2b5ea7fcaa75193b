/*
 * Holds a channel row's logo, title and checkbox; row clicks and checkbox changes both go through
 * the channel assigned to this holder, together with its current layout position.
 */
package app.list.holders

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import mobi.quasatec.data.model.Channel
import mobi.quasatec.lite.R

class ChannelViewHolder(
    view: View,
    val onItemClicked: (Channel, Int) -> Unit,
    val onCheckBoxed: (Channel, Boolean, Int) -> Unit
) : RecyclerView.ViewHolder(view) {

    /**
     * Must be set during binding; while null, row clicks and checkbox changes are ignored.
     */
    var channel: Channel? = null
    val logoView: ImageView = view.findViewById(R.id.label_tv_image_view)
    val titleView: TextView = view.findViewById(R.id.title_tv_show)
    val checkBox: CheckBox = view.findViewById(R.id.checkboxTv)

    init {
        view.setOnClickListener {
            channel?.let { onItemClicked(it, layoutPosition) }
        }

        checkBox.setOnCheckedChangeListener(ChannelCheckListener(this))
    }

    companion object {

        const val VIEW_TYPE = 0
    }
}
