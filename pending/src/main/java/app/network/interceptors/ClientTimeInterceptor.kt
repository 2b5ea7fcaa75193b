package app.network.interceptors

import android.content.Context
import app.webview.ApiHttpClient
import pe.d0_2
import pe.t_2
import pe.z_2
import te.f_2

class ClientTimeInterceptor(context: Context, private val httpClient: ApiHttpClient) : t_2 {
	// Adds the client time as a URL query parameter and sets the User-Agent header.
	override fun a(chain: t_2.a_2): d0_2 {

		val realChain = chain as f_2
		val originalRequest = realChain.f
		val urlBuilder = originalRequest.a.k()
		// clientTime is read from httpClient on every request, not held here.
		urlBuilder.a("client_time", httpClient.clientTime)
		val url = urlBuilder.b()

		val requestBuilder = z_2.a_2(originalRequest)
		requestBuilder.a = url
		// The User-Agent value is fetched anew per request too.
		val userAgent = z1.a_2.d()
		requestBuilder.c.a("User-Agent", userAgent)
		val authorisedRequest = requestBuilder.a()

		return realChain.a(authorisedRequest)
	}
}
