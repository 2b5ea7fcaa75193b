/*
 * A compound view that shows a number between a decrease button and an increase button, and steps
 * the number by one in either direction, wrapping from one end of the range to the other.
 * `initialize` must run before any click, `value` read or `setValue` call, because the range and
 * current value only exist once it has set them. Each step updates the label and then fires the
 * picker's own click listener, so the owner learns of every change through an ordinary
 * `setOnClickListener`.
 */
package mobi.quasatec.ui.tv_controller.components

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import focus.DecreaseFocusListener
import focus.IncreaseFocusListener
import kotlin.properties.Delegates
import mobi.quasatec.lite.R

class SimpleArrowPicker(
        context: Context, attrs: AttributeSet?
) : LinearLayoutCompat(context, attrs) {

    var decreaseButton: AppCompatImageButton
    var increaseButton: AppCompatImageButton
    private val valueTextView: TextView
    var listener: OnClickListener? = null
    /**
     * A not-null delegate, so reading it before `initialize` or `setValue` throws
     * `IllegalStateException`.
     */
    var currentValue: Int by Delegates.notNull()

    val value: Int
        get() = currentValue

    val valueMax: Int
        get() = maxValue

    init {
        val view = inflate(context, R.layout.simple_arrow_picker, this)

        decreaseButton = view.findViewById<AppCompatImageButton>(R.id.decrease_button)!!
        increaseButton = view.findViewById<AppCompatImageButton>(R.id.increase_button)!!
        valueTextView = view.findViewById<TextView>(R.id.value_text_view)!!

        // Both buttons wrap around at the ends of the range
        decreaseButton.setOnClickListener {
            // For example, with the range 0..10, pressing decrease at 0 gives 10, and pressing
            // increase at 10 gives 0.
            currentValue = if (currentValue != minValue) {
                currentValue - 1
            } else {
                maxValue
            }

            valueTextView.text = currentValue.toString()
            // Calls the `OnClickListener` set on the picker itself, if any. The new number is
            // already stored at this point, so that listener can read `value`.
            callOnClick()
        }

        increaseButton.setOnClickListener {
            currentValue = if (currentValue != maxValue) {
                currentValue + 1
            } else {
                minValue
            }
            valueTextView.text = currentValue.toString()
            callOnClick()
        }

        decreaseButton.onFocusChangeListener = DecreaseFocusListener
        increaseButton.onFocusChangeListener = IncreaseFocusListener
    }

    /**
     * Both bounds are set only in `initialize`. A click handler or `setValue` that runs first
     * fails when it reads them.
     */
    private var minValue: Int by Delegates.notNull()
    private var maxValue: Int by Delegates.notNull()

    fun setValue(value: Int) {
        // Accepts both bounds. With the range 0..10, the value 10 passes and 11 throws
        // `IllegalArgumentException`.
        require(value in minValue..maxValue) {
            "value must be more than ${minValue - 1} and less than ${maxValue + 1} "
        }
        currentValue = value
        valueTextView.text = value.toString()
    }

    /** A border around the picker while its row is focused. */
    fun setPickerBorder(enable: Boolean) {
        // Passing resource 0 removes the background altogether.
        setBackgroundResource(if (enable) R.drawable.shape_rectangle_blue else 0)
    }

    fun initialize(startValue: Int) {
        // The check uses the literal bounds, because `minValue` and `maxValue` are not assigned
        // until after it.
        require(startValue in 0..10) {
            "startValue must be more than ${0 - 1} and less than ${10 + 1}, " +
                    "mainValue must be more than maxValue  "
        }

        currentValue = startValue
        valueTextView.text = startValue.toString()

        minValue = 0
        maxValue = 10
    }
}
