package callbacks

import android.util.Log
import android.webkit.ValueCallback

/** Logs what the source script gives on each tick of the player's poll. */
object TickSourceCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        Log.d("js", "source on tick: $value")
    }
}
