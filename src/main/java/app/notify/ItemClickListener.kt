/*
 * Routes a click to one of four actions chosen by kind. For 0, 1 and 2, owner is a view holder
 * whose current notification, channel or query is passed to callback. For any other value, owner
 * is an Actor and callback a TvMovieDetailsController whose router pushes a person details screen
 * with fade transitions. The casts are unchecked, so owner and callback must match the kind or
 * onClick throws ClassCastException.
 */
package app.notify

import android.view.View
import app.tvchannels.ChannelAdapter
import app.ui.suggest.SearchQueryAdapter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.Notification
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import mobi.quasatec.ui.tv_controller.person.TvPersonDetailsController

// Shared click listener; kind selects what owner and callback are.
class ItemClickListener(
    private val owner: Any,
    private val callback: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (owner as NotificationsAdapter.NotificationViewHolder).let { vh ->
                @Suppress("UNCHECKED_CAST")
                val cb = callback as (Notification) -> Unit
                // A holder that has not been bound yet holds null here, so the click is ignored.
                vh.notification?.let(cb)
            }
            1 -> (owner as ChannelAdapter.ChannelViewHolder).let { vh ->
                @Suppress("UNCHECKED_CAST")
                val cb = callback as (Channel) -> Unit
                vh.channel?.let(cb)
            }
            2 -> (owner as SearchQueryAdapter.QueryViewHolder).let { vh ->
                @Suppress("UNCHECKED_CAST")
                val cb = callback as (String) -> Unit
                vh.query?.let(cb)
            }
            else -> (callback as TvMovieDetailsController).let { ctrl ->
                val transaction = RouterTransaction.with(TvPersonDetailsController(owner as Actor))
                // The same fade is set for push and pop, so going back also fades.
                transaction.pushChangeHandler(FadeChangeHandler())
                transaction.popChangeHandler(FadeChangeHandler())
                ctrl.router.pushController(transaction)
            }
        }
    }
}
