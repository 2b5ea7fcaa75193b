/*
 * Starts a page load in a newly created WebView and returns once loadUrl has been issued. The
 * loaded result arrives later through the continuation, resumed by JsBridge or failed by
 * PageWebViewClient.
 */
package app.webview

import android.util.Log
import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import ru.quasatec.api.common.http.IPageLoader

internal suspend fun pageLoadCoroutine(
        loader: ApiHttpClient,
        continuation: Continuation<String>,
        pageLoader: IPageLoader,
        url: String?,
        headers: Map<String, String>?
) {
    // WebView must be created and driven on the main thread.
    withContext(Dispatchers.Main) {
        val webView = WebView(loader.context)
        webView.settings.javaScriptEnabled = true
        val jsBridge = JsBridge(continuation, pageLoader)
        webView.addJavascriptInterface(jsBridge, "JSInterface")
        webView.webViewClient = PageWebViewClient(loader, webView, continuation)
        Log.d("ZonaWebView", "loadUrl: $url")
        // A copy is made so adding the header leaves the caller's map untouched.
        val extraHeaders = HashMap<String, String>(headers ?: emptyMap())
        extraHeaders["X-Requested-With"] = ""
        // A null url loads an empty string.
        webView.loadUrl(url ?: "", extraHeaders)
    }
}
