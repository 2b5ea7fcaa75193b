/*
 * Applies focus styling for two TV screens chosen by type. Type 1 swaps the divider drawable of a
 * years picker between a solid blue shape when focused and a gray rounded shape otherwise. Any
 * other type recolors the player's progress bar, setting the played segment and the scrubber to
 * the blue content color on focus and to white on blur.
 */
package app.ui.listeners

import android.view.View
import com.google.android.exoplayer2.ui.DefaultTimeBar
import mobi.quasatec.lite.R
import mobi.quasatec.ui.tv_controller.filters.TvYearsPickerFilterController
import mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController

class PlayerFocusDispatcher(

    val receiver: Any,
    val type: Int

) :
    View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (type) {
            1 -> {
                val controller = receiver as TvYearsPickerFilterController
                val drawableId =
                    if (hasFocus)
                        R.drawable.shape_solid_rectangle_blue
                    else
                        R.drawable.shape_rectangle_gray_rounded
                controller.pickerFrom.setDividerDrawableResource(drawableId)
            }
            else -> {
                // Both values are assigned in each branch inside with, so the scrubber call after
                // it runs once per event unless an early return fired first.
                val color: Int
                val barView: DefaultTimeBar
                with(receiver as TvPlayerController) {
                    if (hasFocus) {
                        resources?.getColor(R.color.content_blue_color)?.let {
                            playbackProgress.setPlayedColor(it)
                        }
                        // A null resources returns from onFocusChange, so the scrubber color stays
                        // unchanged.
                        color = resources?.getColor(R.color.content_blue_color) ?: return

                        barView = playbackProgress

                    } else {
                        // With null resources on blur, the method returns before either color
                        // changes.
                        val playedColor = resources?.getColor(R.color.tv_white) ?: return

                        playbackProgress.setPlayedColor(playedColor)
                        color = resources?.getColor(R.color.tv_white) ?: return

                        barView = playbackProgress
                    }
                }
                // The scrubber gets the same color as the played segment, e.g. white on blur.
                barView.setScrubberColor(color)
            }
        }

    }
}
