package mobi.quasatec.ui.tv_controller.components.NumberPicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.shawnlin.numberpicker.NumberPicker

/**
 * The years picker of the TV filters: the library's NumberPicker with a drawable framing the
 * selected row, which the focus listeners swap as the picker gains and loses focus.
 */
class TvNumberPicker(context: Context, attrs: AttributeSet?) : NumberPicker(context, attrs) {

    private var dividerDrawable: Drawable? = null

    fun setDividerDrawableResource(resId: Int) {
        dividerDrawable = ContextCompat.getDrawable(context, resId)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        dividerDrawable?.let {
            // The selected row is the middle one of the wheel's rows.
            val rowHeight = height / wheelItemCount
            val top = rowHeight * (wheelItemCount / 2)
            it.setBounds(0, top, width, top + rowHeight)
            it.draw(canvas)
        }
    }
}
