package ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mobi.quasatec.data.model.ResizeMode
import mobi.quasatec.lite.R

/**
 * The player's resize choices: one row per mode with its icon and label; the current mode is
 * shown selected, and a tap hands the mode to onItemClickListener.
 */
class ResizeModeAdapter(val onItemClickListener: (ResizeMode) -> Unit) :
    RecyclerView.Adapter<ResizeModeAdapter.ResizeViewHolder>() {
    var currentMode: ResizeMode? = null
    var items: List<ResizeMode> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResizeViewHolder {
        return ResizeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_player_resize, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ResizeViewHolder, position: Int) {
        val mode = items[position]
        val button = holder.view.findViewById<TextView>(R.id.itemResizeButton)!!
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(mode.iconResource, 0, 0, 0)
        button.setText(mode.modeTitle)
        button.isSelected = mode.resizeMode == currentMode?.resizeMode
        button.setOnClickListener { onItemClickListener(mode) }
    }

    override fun getItemCount(): Int = items.size

    inner class ResizeViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
