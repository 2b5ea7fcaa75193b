/*
 * Rewrites each request passing through this OkHttp interceptor: it appends a client_time query
 * parameter and a User-Agent header, both read from the ApiHttpClient when the request is
 * intercepted, then sends the rebuilt request on down the chain.
 */
package app.network.interceptors

import android.content.Context
import app.webview.ApiHttpClient
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

class ClientTimeInterceptor(context: Context, private val httpClient: ApiHttpClient) : Interceptor {
	// Adds the client time as a URL query parameter and sets the User-Agent header.
	override fun intercept(chain: Interceptor.Chain): Response {

		val realChain = chain as RealInterceptorChain
		val originalRequest = realChain.request()
		val urlBuilder = originalRequest.url.newBuilder()
		// addQueryParameter encodes the value and places it after any query parameters already in
		// the URL.
		urlBuilder.addQueryParameter("client_time", httpClient.clientTime)
		val url = urlBuilder.build()

		val requestBuilder = originalRequest.newBuilder()
		requestBuilder.url(url)
		val userAgent = httpClient.userAgent
		requestBuilder.addHeader("User-Agent", userAgent)
		val authorisedRequest = requestBuilder.build()

		return realChain.proceed(authorisedRequest)
	}
}
