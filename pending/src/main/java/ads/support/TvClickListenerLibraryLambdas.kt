package ads.support

import android.view.View

/**
 * Library code kept out of the build: the ad SDK's kind (AD_VIEW, 0) of the merged click-listener
 * class; its app kinds are TvClickListener.
 */
class TvClickListenerLibraryLambdas(
    private val `object`: Any,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            TvClickListener.AD_VIEW -> {
                (`object` as com.my.target.v0_2).a.a()
            }
        }
    }
}
