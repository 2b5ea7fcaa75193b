/*
 * Fetches pages and resolves hosts with OkHttp for the downloader API, and also provides HTML
 * unescaping and a Rhino JavaScript engine. Each network call builds a fresh client through
 * buildClient, whose interceptor adds a browser User-Agent to every request. The script engine
 * sets Rhino's global security controller and context factory at most once per process, then keeps
 * its context entered on the thread that built it. put must be called before eval, because eval
 * reads script output from the print object put registers.
 */
package tv.links

import android.os.Build
import android.text.Html
import com.faendir.rhino_android.AndroidContextFactory as AndroidRhinoContextFactory
import h4.AndroidSecurityController
import ru.quasatec.tv.api.AbstractUrlDownloader
import ru.quasatec.tv.api.IScriptEngine
import ru.quasatec.tv.api.IStringRunnable
import ru.quasatec.tv.api.IZonaJsPrint
import ru.quasatec.tv.api.UrlDownloaderResult
import ru.quasatec.tv.api.parser.AbstractPageParser
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import app.media.flac.UrlDownloaderDefaults
import java.io.File
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import org.mozilla.javascript.Context
import org.mozilla.javascript.ContextFactory
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.SecurityController

class OkHttpUrlDownloader : AbstractUrlDownloader(UrlDownloaderDefaults.DEFAULT) {

    /**
     * With a contentConverter, its result is returned and no request is made; otherwise the page
     * is fetched synchronously on the calling thread, which therefore must not be the Android main
     * thread.
     */
    override fun downloadUrl(
        url: String, charset: Charset, timeout: Int,
        requestProperties: Map<String, String>?,
        headers: MutableMap<String, List<String>>?,
        contentConverter: IStringRunnable?,
        parser: AbstractPageParser<*>?
    ): UrlDownloaderResult {
        val requiredContent: String
        if (contentConverter != null) {
            requiredContent = contentConverter.run(url, null)
        } else {
            val okHttpClient = buildClient(timeout)
            val request = Request.Builder()
            // Request properties become request headers, and addHeader appends, so repeated names
            // are all sent.
            if (requestProperties != null) {
                for ((key, value) in requestProperties) {
                    request.addHeader(key, value)
                }
            }
            request.url(url)
            val response = okHttpClient.newCall(request.build()).execute()
            // Each response header name is written into the caller's map with all its values,
            // replacing any earlier entry under that name.
            if (headers != null) {
                for (key in response.headers.names()) {
                    val values = response.headers(key)
                    headers[key] = values
                }
            }
            // string() reads the whole body into memory, decoding it with the charset from
            // Content-Type or UTF-8 if none is given.
            requiredContent = response.body!!.string()
        }
        return UrlDownloaderResult(requiredContent, null)
    }

    /**
     * OkHttp follows redirects by default, so the request attached to the final response carries
     * the host reached after them; use closes the response.
     */
    override fun getRealHost(url: String): String {
        val okHttpClient = buildClient(15000)
        val request = Request.Builder().url(url).build()
        return okHttpClient.newCall(request)
            .execute().use { it.request.url.host }
    }

    @Suppress("DEPRECATION")
    override fun htmlUnescape(html: String): String {
        // FROM_HTML_MODE_COMPACT exists from API 24 on, and older releases fall back to the
        // one-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString()
        } else {
            Html.fromHtml(html).toString()
        }
    }

    /**
     * timeout is in milliseconds and applies to connecting and reading separately, so 15000 allows
     * up to 15 seconds for each.
     */
    fun buildClient(timeout: Int): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
        builder.readTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
        builder.addInterceptor(UserAgentInterceptor())
        return builder.build()
    }

    /**
     * Holds one Rhino context and one scope, shared by every put and eval on this engine.
     */
    class RhinoScriptEngine : IScriptEngine {
        val scope: ScriptableObject
        val context: Context
        var jsPrint: IZonaJsPrint? = null

        init {
            val cacheDir = File(System.getProperty("java.io.tmpdir", "."), "classes")
            // The global security controller can be set only once per process, so it is installed
            // only when none exists.
            if (!SecurityController.hasGlobal()) {
                SecurityController.initGlobal(AndroidSecurityController())
            }
            val androidRhinoContextFactory: AndroidRhinoContextFactory
            if (!ContextFactory.hasExplicitGlobal()) {
                androidRhinoContextFactory = AndroidRhinoContextFactory(cacheDir)
                ContextFactory.getGlobalSetter()
                    .setContextFactoryGlobal(androidRhinoContextFactory)
            } else {
                // An existing global factory of another class cannot be replaced, so construction
                // fails instead of using it.
                if (ContextFactory.getGlobal() !is AndroidRhinoContextFactory) {
                    throw IllegalStateException("Cannot initialize factory for Android Rhino: There is already another factory")
                }
                androidRhinoContextFactory =
                    ContextFactory.getGlobal() as AndroidRhinoContextFactory
            }
            // Binds the context to the current thread; it stays entered while the engine is in
            // use.
            context = androidRhinoContextFactory.enterContext()
            // Level -1 runs scripts in Rhino's interpreter instead of compiling them to Java
            // classes.
            context.setOptimizationLevel(-1)
            // Safe standard objects give scripts the JavaScript built-ins without access to Java
            // packages.
            scope = context.initSafeStandardObjects()
        }


        override fun put(name: String, print: IZonaJsPrint) {
            // Exposes the print object to scripts under the given name, and keeps it so eval can
            // read what the script wrote to it.
            ScriptableObject.putProperty(scope, name, Context.javaToJS(print, scope))
            jsPrint = print
        }


        override fun eval(js: String): String {
            // Enters the same context again on the current thread; the exit in finally undoes only
            // this entry, so the entry made in init stays in place.
            context.factory.enterContext(context)
            try {
                // Evaluation uses the shared scope, so globals a script defines stay visible to
                // later eval calls.
                val result = context.evaluateString(scope, js, null, 1, null)
                // jsPrint is set only by put, so calling eval before put throws a
                // NullPointerException.
                var out = jsPrint!!.out

                // Nothing printed by the script: fall back to the evaluation result
                if (out == null || out.isEmpty()) out = Context.toString(result)
                return out
            } finally {
                Context.exit()
            }
        }
    }

    class UserAgentInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // The cast requires OkHttp's own chain implementation.
            val originalRequest = (chain as RealInterceptorChain).request()
            val requestBuilder = originalRequest.newBuilder()
                .addHeader("User-Agent", DEFAULT_USER_AGENT)
            val request = requestBuilder.build()
            return chain.proceed(request)
        }

        companion object {
            private const val DEFAULT_USER_AGENT =
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.132 Safari/537.36"
        }
    }
}
