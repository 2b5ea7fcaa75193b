package player.youtube.callbacks

import android.webkit.ValueCallback

/** Ignores a script's result. */
val emptyCallback = ValueCallback<String> { }
