package mobi.quasatec.mvp.presenter.catalog

import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.repositories.TvRepository

import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.OneExecution
import moxy.viewstate.strategy.alias.Skip

import app.movie.details.NoticeView

class TVsPresenter(
    private val repository: TvRepository
) : MvpPresenter<TVsPresenter.TvsView>() {

    @AddToEnd
    interface TvsView : MvpView, NoticeView {

        /**
         * The empty state is kept and replayed to a re-attached view.
         */
        @StateStrategyType(AddToEndStrategy::class)
        fun showEmptyState()
        @OneExecution
        fun showChannel(channel: Channel, int: Int)
        @OneExecution
        fun hideProgress()
        @OneExecution
        fun showProgress()
        /**
         * Channel lists reach only an attached view and are not replayed.
         */
        @Skip
        fun showChannels(channels: List<Channel>)
    }


}
