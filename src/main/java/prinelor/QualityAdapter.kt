/*
 * Lists stream quality choices as radio buttons whose label is the translation followed by the
 * source type id in superscript. The row whose hash matches selectedStream is checked and
 * coloured, unavailable streams are greyed and made unclickable, and taps call onItemChecked with
 * that row's stream. Each bind attaches a QualityFocusListener that recolours the row as focus
 * moves.
 */
package prinelor

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.lite.R

class QualityAdapter(
    val selectedStream: StreamInfo?,
    val onItemChecked: (StreamInfo) -> Unit
) : RecyclerView.Adapter<QualityAdapter.QualityViewHolder>() {
    /**
     * Filled from outside; getItemCount and binding both read it, so callers must notify the
     * adapter after replacing it.
     */
    var streams = listOf<StreamInfo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QualityViewHolder {
        return QualityViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tv_radio_button_movie_quality, parent, false),
            onItemChecked
        )
    }

    override fun onBindViewHolder(holder: QualityViewHolder, position: Int) {
        val stream = streams[position]
        if (stream != null) {
            val tittle = StringBuilder()
            // An empty translation is replaced by the localized empty_translation text.
            if (stream.translation.isEmpty()) {
                tittle.append(holder.rootView.resources?.getText(R.string.empty_translation))
            } else {
                tittle.append(stream.translation)
            }
            tittle.append(stream.videoSourceTypeId)
            val superScriptFormatting: String = tittle.toString()
            // Example: translation "Dub" and id 12 give "Dub12"; formatTextLen is 2, so both spans
            // cover characters 3 to 5.
            val formatTextLen = stream.videoSourceTypeId.toString().length
            // The trailing source type id is shown smaller, as a superscript
            try {
                val superScriptSpannable = SpannableStringBuilder(superScriptFormatting)
                superScriptSpannable.setSpan(
                    SuperscriptSpan(),
                    superScriptFormatting.length - formatTextLen,
                    superScriptFormatting.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                superScriptSpannable.setSpan(
                    RelativeSizeSpan(0.75f),
                    superScriptFormatting.length - formatTextLen,
                    superScriptFormatting.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.radioButton.text = superScriptSpannable
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                holder.radioButton.text = superScriptFormatting
            }
            val availableForClick = fun() {
                holder.radioButton.setTextColor(holder.rootView.resources.getColor(R.color.tv_white))
                holder.radioButton.isChecked = true
            }

            val disableForClick = fun() {
                holder.radioButton.setTextColor(holder.rootView.resources.getColor(R.color.selected_item_color))
                holder.radioButton.isChecked = false
            }
            // Both the container and the button report the row's own stream.
            holder.radioButtonContainer.setOnClickListener { onItemChecked(stream) }

            holder.radioButton.setOnClickListener { onItemChecked(stream) }
            // Selection is matched by hashCode alone; a null selectedStream hashes to 0.
            if (stream.hashCode() == selectedStream.hashCode()) {
                availableForClick()
            } else {
                disableForClick()
            }
            // The focusable flags are set on every bind because holders are reused, so a row that
            // was unavailable before must get its flags back.
            if (stream.unavailableQuality) {
                // This greying overrides the colour picked just above, even for the selected
                // stream. Clickability is only turned off, never back on, in this adapter.
                holder.radioButton.setTextColor(holder.rootView.resources.getColor(R.color.toolbar_color))
                holder.radioButton.isClickable = false
                holder.radioButtonContainer.isClickable = false
                holder.radioButton.isFocusable = false
                holder.radioButtonContainer.isFocusable = false
            } else {
                holder.radioButton.isFocusable = holder.buttonFocusable
                holder.radioButtonContainer.isFocusable = holder.containerFocusable
            }
            // A new listener is created per bind, so it holds this row's current stream.
            holder.radioButtonContainer.onFocusChangeListener =
                QualityFocusListener(holder, stream, this@QualityAdapter)
        }
    }

    override fun getItemCount(): Int = streams.size

    inner class QualityViewHolder(
        itemView: View,
        onItemChecked: (StreamInfo) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        val radioButton: RadioButton = itemView.findViewById<RadioButton>(R.id.radioButton)!!
        val radioButtonContainer: LinearLayoutCompat =
            itemView.findViewById<LinearLayoutCompat>(R.id.radioButtonContainer)!!
        /**
         * Captured once when the holder is created, before any bind changes them, so they serve as
         * the values to restore.
         */
        val buttonFocusable: Boolean = radioButton.isFocusable
        val containerFocusable: Boolean = radioButtonContainer.isFocusable
        val rootView: View = itemView
        val DEFAULT_TYPE = 0

        init {
            // A tap on the item view reports selectedStream, not the stream bound to this row.
            itemView.setOnClickListener {
                selectedStream?.let(onItemChecked)
            }
        }
    }
}
