/*
 * Shows TV channels for a filter result and forwards a chosen channel, with its list, to the view.
 * Marking saved channels runs as a coroutine in presenterScope, which hands this presenter and the
 * filter to markSavedTvs.
 */
package mobi.quasatec.mvp.presenter.filters

import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.repositories.TvChannelsFiltersRepository
import mobi.quasatec.data.repositories.TvRepository
import filters.coroutines.markSavedTvs
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.SearchFilter
import moxy.MvpPresenter
import moxy.presenterScope
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

class FilterTvsResultPresenter(
    tvRepository: TvRepository,
    tvChannelsFiltersRepository: TvChannelsFiltersRepository
) : MvpPresenter<FilterTvsResultPresenter.FilterTvsResultView>() {
    val tvRepository: TvRepository
    val tvChannelsFiltersRepository: TvChannelsFiltersRepository

    interface FilterTvsResultView : MvpView {
        /**
         * Only the latest channel list is kept and replayed to a recreated view.
         */
        @AddToEndSingle
        fun showChannels(tvChannels: List<Channel>)

        @OneExecution
        fun showLoading()

        @OneExecution
        fun showSelectedChannel(selectedChannel: Channel, channels: List<Channel>)
    }

    /**
     * The coroutine is tied to presenterScope, so it is cancelled when the presenter is destroyed.
     * Each call starts a new coroutine without cancelling earlier ones.
     */
    fun markSavedTvChannels(filter: SearchFilter) {
        presenterScope.launch { markSavedTvs(this@FilterTvsResultPresenter, filter) }
    }

    /**
     * This is a one-time command, so a recreated view will not receive this selection again.
     */
    fun showSelectedChannel(channel: Channel, channels: List<Channel>) = viewState.showSelectedChannel(channel, channels)

    init {
        this.tvRepository = tvRepository
        this.tvChannelsFiltersRepository = tvChannelsFiltersRepository
    }
}
