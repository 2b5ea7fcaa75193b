package app.webview

import android.content.Context
import android.text.Html
import android.util.Base64
import android.webkit.WebSettings
import android.webkit.WebView
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.mozilla.javascript.ScriptableObject
import ru.quasatec.api.common.http.HttpResponse
import ru.quasatec.api.common.http.IHttpClient

/**
 * The app's HTTP client: the stream extractors and ApiConfig take it as IHttpClient, and every
 * catalog request carries its client time and User-Agent (ClientTimeInterceptor).
 */
class ApiHttpClient(val context: Context) : IHttpClient {

    private val client = OkHttpClient.Builder().addInterceptor(UserAgentInterceptor(this)).build()

    /** The WebView's User-Agent, read anew on each call. */
    val userAgent: String
        get() = WebSettings.getDefaultUserAgent(context)

    /** Seconds since the epoch. */
    override fun getClientTime(): String = (System.currentTimeMillis() / 1000).toString()

    override fun getUserAgent(tag: String?): String = userAgent

    override fun get(
        url: String, headers: Map<String, String>?, responseHeaders: MutableMap<String, List<String>>?
    ): HttpResponse = execute(Request.Builder().url(url), headers, responseHeaders)

    override fun post(
        url: String, params: Map<String, String>?, headers: Map<String, String>?,
        responseHeaders: MutableMap<String, List<String>>?
    ): HttpResponse {
        val form = FormBody.Builder()
        params?.forEach { (name, value) -> form.add(name, value) }
        return execute(Request.Builder().url(url).post(form.build()), headers, responseHeaders)
    }

    override fun head(
        url: String, headers: Map<String, String>?, responseHeaders: MutableMap<String, List<String>>?
    ): HttpResponse = execute(Request.Builder().url(url).head(), headers, responseHeaders)

    private fun execute(
        builder: Request.Builder, headers: Map<String, String>?, responseHeaders: MutableMap<String, List<String>>?
    ): HttpResponse {
        headers?.forEach { (name, value) -> builder.header(name, value) }
        val request = builder.build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Server returned HTTP response code: ${response.code}")
            responseHeaders?.putAll(response.headers.toMultimap())
            val finalUrl = response.request.url.toString()
            return HttpResponse(response.body?.string(), if (finalUrl != request.url.toString()) finalUrl else null)
        }
    }

    override fun encodeBase64(data: String): String = Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP)

    override fun decodeBase64(data: String, charset: Charset): String = String(Base64.decode(data, Base64.DEFAULT), charset)

    override fun htmlUnescape(s: String): String = Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY).toString()

    /** Runs the script in Rhino; what it passes to zona.print(x) is returned. */
    override fun evalJS(js: String): String {
        val cx = org.mozilla.javascript.Context.enter()
        try {
            cx.optimizationLevel = -1
            cx.setClassShutter { it == JsPrinter::class.java.name }
            val scope = cx.initSafeStandardObjects()
            val printer = JsPrinter()
            ScriptableObject.putProperty(scope, "zona", org.mozilla.javascript.Context.javaToJS(printer, scope))
            cx.evaluateString(scope, js, "evalJS", 1, null)
            return printer.out.toString()
        } finally {
            org.mozilla.javascript.Context.exit()
        }
    }

    class JsPrinter {
        val out = StringBuilder()

        fun print(value: Any?) {
            out.append(org.mozilla.javascript.Context.toString(value))
        }
    }

    /** Runs the script in the given WebView's current page. */
    fun loadJs(webView: WebView, js: String) {
        webView.evaluateJavascript(js, null)
    }
}
