/*
 * OkHttp interceptor that passes requests carrying a User-Agent through unchanged. Otherwise it
 * rebuilds the request with loader.userAgent before proceeding.
 */
package app.webview

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import ru.quasatec.api.common.utils.StringUtils

/**
 * <p>Adds a user-agent to the call if the call does not have any.
 */
internal class UserAgentInterceptor(private val loader: ApiHttpClient) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        chain as RealInterceptorChain
        var request = chain.request()

        val response = if (!StringUtils.isEmpty(request.header("User-Agent"))) {
            chain.proceed(request)
        } else {
            val builder = request.newBuilder()
            // header replaces rather than appends, so the rebuilt request carries one User-Agent
            // value.
            builder.header("User-Agent", loader.userAgent)
            request = builder.build()
            chain.proceed(request)
        }

        return response
    }

}
