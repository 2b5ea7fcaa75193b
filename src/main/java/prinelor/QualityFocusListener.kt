/*
 * Recolours a quality row's radio button as focus changes: the focus colour while focused, and
 * otherwise white or the unselected colour, depending on whether the row's stream hashes the same
 * as the adapter's selectedStream.
 */
package prinelor

import android.content.res.Resources
import android.view.View
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.lite.R

class QualityFocusListener(
    private val holder: QualityAdapter.QualityViewHolder,
    private val streamInfo: StreamInfo?,
    private val adapter: QualityAdapter
) :
    View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val resources: Resources = holder.rootView.resources
        // While focused the row shows the focus colour whether it is selected or not.
        if (hasFocus) {
            holder.radioButton.setTextColor(
                resources.getColor(
                    R.color.content_blue_color
                )
            )
        } else {
            // This uses the same hashCode match as binding, so a null stream matches a null
            // selection.
            val isSelected = (streamInfo.hashCode() == adapter.selectedStream.hashCode())
            if (isSelected) {
                holder.radioButton.setTextColor(resources.getColor(R.color.tv_white))
            } else {
                holder.radioButton.setTextColor(resources.getColor(R.color.selected_item_color))
            }
        }
    }
}
