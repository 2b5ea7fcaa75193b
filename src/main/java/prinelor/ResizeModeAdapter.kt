/*
 * Shows resize modes as icon buttons and moves focus to the button whose mode matches
 * selectedMode. Each button gets a ResizeFocusListener, so moving focus across the list changes
 * selectedMode and calls onItemClickListener without any click.
 */
package prinelor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import mobi.quasatec.data.model.ResizeMode
import mobi.quasatec.lite.R

class ResizeModeAdapter(val onItemClickListener: (ResizeMode) -> Unit) :
    RecyclerView.Adapter<ResizeModeAdapter.ResizeViewHolder>() {
    /**
     * Mostly updated by ResizeFocusListener; while null, no row requests focus during binding.
     */
    var selectedMode: ResizeMode? = null
    var modes: List<ResizeMode> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResizeViewHolder {
        return ResizeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tv_player_resize, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ResizeViewHolder, position: Int) {
        val mode = modes[position]
        // Throws if the item layout has no itemResizeButton.
        val itemModeButton = holder.view.findViewById<MaterialButton>(R.id.itemResizeButton)!!
        itemModeButton.apply {
            icon = holder.view.context.resources.getDrawable(mode.iconResource)
            text = holder.view.context.resources.getString(mode.modeTitle)
            // Modes are matched by their resizeMode value rather than by object equality.
            if (selectedMode != null && mode.resizeMode == selectedMode?.resizeMode) {
                holder.view.requestFocus()
            }
        }
        // The listener is set after the focus request above, so that request does not reach this
        // new listener.
        itemModeButton.setOnFocusChangeListener(ResizeFocusListener(this@ResizeModeAdapter, mode))
    }

    override fun getItemCount(): Int = modes.size

    inner class ResizeViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
