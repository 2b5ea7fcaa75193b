/*
 * Shows Channel items as item_tv rows in a ListAdapter that uses ChannelDiffCallback to compute
 * list changes. Each row gets the channel name, a logo loaded by Glide and a checkbox. The
 * checkbox state is read from checkedMap when it has an entry, otherwise from the channel's own
 * isChecked flag. Each holder receives the click callback and a ChannelCheckedReference that wraps
 * this adapter.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.list.holders.ChannelViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import mobi.quasatec.data.model.Channel
import mobi.quasatec.lite.R
import ui.diff.ChannelDiffCallback

// для тв
class ChannelAdapter(
    val onItemClick: (Channel, Int) -> Unit,
    val onCheckBoxed: (Channel, Boolean) -> Unit,
): ListAdapter<Channel, ChannelViewHolder>(ui.diff.ChannelDiffCallback()) {

    // Хранит состояние чекбоксов (позиция -> checked)
    val checkedMap = LinkedHashMap<Int, Boolean>()

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val channel = getItem(position) ?: return

        holder.channel = channel // связываем View с моделью

        // Восстанавливаем состояние чекбокса из мапы, без записи - из модели
        holder.checkBox.isChecked = checkedMap[holder.bindingAdapterPosition] ?: channel.isChecked

        // Устанавливаем текст и загружаем логотип канала
        holder.titleView.text = channel.name
        Glide.with(holder.itemView)
            .load(channel.imageURL ?: "")
            .placeholder(R.drawable.ic_zona_logo_tv)
            .transform(CenterCrop(), RoundedCorners(24))
            .into(holder.logoView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        // The row is not attached here because RecyclerView attaches it itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv, parent, false)
        return ChannelViewHolder(view, onItemClick, ChannelCheckedReference(this))
    }
}
