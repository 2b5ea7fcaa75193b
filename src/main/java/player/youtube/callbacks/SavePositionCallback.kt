/*
 * Parses the position the player script reports and saves it through the presenter; a null or
 * non-numeric value is only logged.
 */
package player.youtube.callbacks

import android.util.Log
import android.webkit.ValueCallback

import kotlin.math.roundToLong

import mobi.quasatec.ui.controller.player.youtube.YoutubePlayerActivity

class SavePositionCallback(private val activity: YoutubePlayerActivity): ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        Log.d("js", "current position=$value")
        try {
            // A null value throws here and is logged like a parse failure; 2.6 rounds to 3 before
            // scaling, which gives 3000.
            value!!
            // the player reports seconds, the presenter stores milliseconds
            activity.presenter.savePosition(value.toDouble().roundToLong() * 1000)
        } catch (e: Exception) {
            Log.e("Save position error", "Can't convert position=\"$value\" to Double or to Long")
        }
    }

}
