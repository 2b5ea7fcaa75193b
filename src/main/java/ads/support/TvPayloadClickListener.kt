/*
 * Dispatches a click to one of two actions by type. ITEM_TYPE passes the holder's movie, if any,
 * to the payload callback. Every other type, BANNER_TYPE included, treats the target as a
 * QualityAdapter and checks the StreamInfo payload.
 */
package ads.support

import android.view.View
import app.ui.collections.SearchResultAdapter
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.StreamInfo
import prinelor.QualityAdapter

class TvPayloadClickListener(private val `object`: Any,
                           private val payload: Any,
                           private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            ITEM_TYPE -> {
                `object` as SearchResultAdapter.SearchResultViewHolder
                // At runtime this cast only checks for a one-argument function, so a lambda
                // expecting another argument type would fail only when invoked.
                payload as (Movie) -> Unit
                `object`.movie?.let { payload.invoke(it) }
            }
            else -> {
                `object` as QualityAdapter
                payload as StreamInfo
                `object`.onItemChecked(payload)
            }
        }
    }

    /** BANNER_TYPE (an ad SDK banner view) is library code, kept in TvPayloadClickListenerLibraryLambdas. */
    companion object Types {
        const val BANNER_TYPE = 0
        const val ITEM_TYPE = 1
    }
}
