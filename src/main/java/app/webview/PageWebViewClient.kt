/*
 * Drives a WebView's page lifecycle for a coroutine-based load. On the first page start it injects
 * the ajax_hook raw script, and on every page finish it asks the page to send its markup to
 * JSInterface.pageReady. A main-frame HTTP error fails the continuation and sets failed, which
 * stops later finishes from calling pageReady.
 */
package app.webview

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import mobi.quasatec.lite.R

internal class PageWebViewClient(
        private val loader: ApiHttpClient,
        private val webView: WebView,
        private val continuation: Continuation<String>
) : WebViewClient() {

    /**
     * Stays true until the hook script is injected, so redirects or later page starts do not
     * inject it again.
     */
    private var hookPending = true

    /** Set once the main page has reported an HTTP error and the continuation was resumed. */
    private var failed = false

    override fun onPageFinished(view: WebView?, url: String?) {
        Log.d("ZonaWebView", "onPageFinished $url")
        if (failed) return
        // innerHTML of the html element yields head and body markup, passed as the result string
        // to JsBridge.pageReady.
        loader.loadJs(webView, "JSInterface.pageReady(document.body.parentElement.innerHTML);")
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Log.d("ZonaWebView", "onPageStarted $url")
        if (hookPending) {
            // Reads the whole raw resource as text, and use closes the reader even if reading
            // throws.
            val script = loader.context.resources.openRawResource(R.raw.ajax_hook)
                    .bufferedReader()
                    .use { it.readText() }
            loader.loadJs(webView, script)
            hookPending = false
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?,
                                     errorResponse: WebResourceResponse?) {
        if (failed) return
        // Below Lollipop the main-frame flag is not consulted, so any reported error fails the
        // load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Errors for subresources such as images or scripts are ignored.
            if (request?.isForMainFrame != true) return
            failed = true
            Log.d("ZonaWebView", "onHttpError: ${errorResponse?.statusCode} ${errorResponse?.reasonPhrase}")
            continuation.resumeWithException(IOException("Server returned HTTP response code: ${errorResponse?.statusCode}"))
        } else {
            failed = true
            Log.d("ZonaWebView", "onHttpError")
            continuation.resumeWithException(Exception("onHttpError"))
        }
    }
}
