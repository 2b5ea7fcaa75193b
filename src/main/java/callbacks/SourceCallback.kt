package callbacks

import android.util.Log
import android.webkit.ValueCallback

/** Logs what the source script gives when a page of the web player starts. */
object SourceCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        Log.d("js", "source on page start: $value")
    }
}
