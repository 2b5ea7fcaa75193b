/*
 * Dispatches a row click by type: 0 passes the ChannelViewHolder's channel to the callback, and
 * any other value passes the QualityAdapter's selectedStream.
 */
package channels

import android.view.View
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.StreamInfo
import prinelor.QualityAdapter

class ItemClickListener(val owner: Any, val callback: Function1<*, Unit>, val type: Int) :
    View.OnClickListener {
    /**
     * A null channel or stream skips the callback, and an owner of a class other than the one the
     * type expects makes its cast throw.
     */
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (this.callback as ((Channel) -> Unit)).invoke((owner as ChannelAdapter.ChannelViewHolder).channel ?: return)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (this.callback as ((StreamInfo) -> Unit))
                    .invoke((owner as QualityAdapter).selectedStream ?: return)
            }
        }
    }
}
