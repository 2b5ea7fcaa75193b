package ads.support

import android.view.View

/**
 * Library code kept out of the build: the ad SDK's banner kind (BANNER_TYPE, 0) of the merged
 * click-listener class; its app kinds are TvPayloadClickListener.
 */
class TvPayloadClickListenerLibraryLambdas(private val `object`: Any,
                           private val payload: Any,
                           private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            TvPayloadClickListener.BANNER_TYPE -> {
                `object` as com.my.target.v0_2
                payload as BannerState
                `object`.a.d(payload, null, v.context)
            }
        }
    }
}
