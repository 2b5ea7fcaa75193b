/*
 * Loads favorite channels by starting loadFavoriteTvs in presenterScope, so the load is cancelled
 * when the presenter is destroyed. Unlike the movie and series presenters, it passes neither
 * itself nor its repository to that call.
 */
package mobi.quasatec.mvp.presenter.profile

import android.content.Context
import app.background.deleteTvAndReload
import app.background.loadFavoriteTvs
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.repositories.ProfileRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class FavoriteTvsPresenter(
    val repository: ProfileRepository,
    val context: Context
    ): MvpPresenter<FavoriteTvsPresenter.FavoriteTvsView>() {
    fun loadChannels() {
        presenterScope.launch { loadFavoriteTvs() }
    }

    interface FavoriteTvsView: MvpView {
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showEmptyState()

        /**
         * Channel batches accumulate in the view state and are all replayed whenever a view
         * reattaches.
         */
        @StateStrategyType(AddToEndStrategy::class)
        fun addChannels(channels: List<Channel>, context: Context)

        /**
         * Runs once; without an attached view it waits for the next attach and is then removed.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showChannel(context: Context, channel: Channel)
    }
}
