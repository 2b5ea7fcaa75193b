/*
 * A single shared OkHttp interceptor that sends each request down the chain unchanged and returns
 * the response as received.
 */
package player.tasks

import mobi.quasatec.mvp.presenter.player.new_player.PlayerPresenter
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

object ResizeModeInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val modes = PlayerPresenter.RESIZE_MODES
        val realChain = chain as RealInterceptorChain
        val response = realChain.proceed(realChain.request())


        return response
    }
}
