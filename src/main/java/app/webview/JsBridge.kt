/*
 * Turns JavaScript callbacks from a loaded page into a single resumption of a suspended coroutine.
 * pageReady and ajaxReady share the resumed flag, so whichever first qualifies resumes the
 * continuation, and later calls only log and forward their data to the page loader. pageReady
 * resumes only when the loader reports RELOAD or READY, while ajaxReady resumes after any
 * successful forward.
 */
package app.webview

import android.util.Log
import android.webkit.JavascriptInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import java.util.concurrent.atomic.AtomicBoolean
import ru.quasatec.api.common.http.IPageLoader
import ru.quasatec.api.common.http.PageReadyState

internal class JsBridge(private val continuation: Continuation<String>, private val pageLoader: IPageLoader) {
    /**
     * Creation time, used only to log how many milliseconds passed before each callback.
     */
    private val createdAt = System.currentTimeMillis()
    /**
     * JavaScript interface methods can arrive from the WebView's own thread, and a continuation
     * may be resumed only once, so compareAndSet lets exactly one caller win.
     */
    private val resumed = AtomicBoolean(false)
    @JavascriptInterface
    @Suppress("unused")
    fun pageReady(result: String) {
        Log.d("ZonaWebView", "page ready in ${System.currentTimeMillis() - createdAt} ms")
        val readyState = pageLoader.pageReady(result)
        // Any other ready state leaves the continuation pending, so a later pageReady or ajaxReady
        // call can still resume it.
        if ((readyState == PageReadyState.RELOAD || readyState == PageReadyState.READY) && resumed.compareAndSet(false, true)) {
            continuation.resume("")
        }
    }

    @JavascriptInterface
    @Suppress("unused")
    fun ajaxReady(responseUrl: String, response: String) {
        Log.d("ZonaWebView", "ajax ready in ${System.currentTimeMillis() - createdAt} ms")
        // Any exception from ajaxReady is passed to the caller as a failed resume while the
        // continuation is still pending.
        try {
            pageLoader.ajaxReady(responseUrl, response)
            if (resumed.compareAndSet(false, true)) {
                continuation.resume("")
            }
        } catch (e: Exception) {
            Log.d("ZonaWebView", "ajaxReady exception $e")
            if (resumed.compareAndSet(false, true)) {
                continuation.resumeWithException(e)
            }
        }
    }
}
