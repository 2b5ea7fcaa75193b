/*
 * Routes focus changes to one of four behaviors chosen by action, casting dispatchReceiver to the
 * type that behavior needs. Action 1 highlights a sorting row's container, 2 swaps the arrow icon
 * and the rating picker frame of a filters controller, 3 shows a hint text inside a page view only
 * while focused, and any other value hides the soft keyboard when a search view loses focus. A
 * receiver of the wrong type for its action throws ClassCastException at the cast.
 */
package app.ui.listeners

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import mobi.quasatec.lite.R
import mobi.quasatec.ui.tv_controller.filters.TvFiltersController
import mobi.quasatec.ui.tv_controller.search.TvSearchController
import app.ui.suggest.SortingAdapter

class FocusChangeDispatcher(

    val dispatchReceiver: Any,
    val action: Int

) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (action) {
            1 -> {
                val holder = dispatchReceiver as SortingAdapter.SortingViewHolder
                if (hasFocus) {
                    holder.container.setBackgroundResource(R.drawable.shape_solid_rectangle_blue)
                    if (holder.radioButton.isChecked) {
                        holder.radioButton.isChecked = true
                    }
                } else {
                    // Resource id 0 removes the background that was set on focus.
                    holder.container.setBackgroundResource(0)
                }
            }
            2 -> {
                val controller = dispatchReceiver as TvFiltersController
                if (hasFocus) {
                    view.setBackgroundResource(R.drawable.ic_arrow_increase_focused)
                    // If resources returns null, the container loses its background even while focused.
                    controller.ratingPickerContainer.background =
                        controller.resources?.getDrawable(R.drawable.shape_rectangle_blue)
                } else {
                    view.setBackgroundResource(R.drawable.ic_arrow_increase)
                    controller.ratingPickerContainer.background = null
                }
            }
            3 -> {
                val page = dispatchReceiver as View
                val tv = page.findViewById<TextView>(R.id.reportErrorHintTxtView)
                // GONE rather than INVISIBLE lets the layout reclaim the hint's space while
                // unfocused.
                tv.visibility = if (hasFocus) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            else -> {
                val controller = dispatchReceiver as TvSearchController
                if (!hasFocus) {
                    // Any exception from the service lookup or the hide call is printed and
                    // dropped, so a focus change never fails here.
                    try {
                        val imm =
                            (controller.activity?.getSystemService(
                                Context.INPUT_METHOD_SERVICE
                            )) as InputMethodManager?
                        imm?.hideSoftInputFromWindow(
                            view.windowToken,
                            0
                        )

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

    }

}
