/*
 * Drives the TV channel screen. Loading channels and adding or removing a saved channel each run
 * as a task object in a coroutine on presenterScope, and each task receives the presenter itself.
 * Showing a channel goes straight to the view.
 */
package mobi.quasatec.mvp.presenter.catalog

import app.presenter.tasks.AddSavedTv
import app.presenter.tasks.LoadTvs
import app.presenter.tasks.RemoveSavedTv
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.repositories.TvRepository

import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.OneExecution
import moxy.viewstate.strategy.alias.Skip

class TVsPresenter(
    val repository: TvRepository
) : MvpPresenter<TVsPresenter.TvsView>() {

    /**
     * Commands with no annotation of their own are queued and replayed to a re-attached view.
     */
    @AddToEnd
    interface TvsView : MvpView {
        @OneExecution
        fun showMessage(message: String)

        /**
         * The end of loading is kept and replayed to a re-attached view.
         */
        @StateStrategyType(AddToEndStrategy::class)
        fun hideLoadingState()
        /**
         * Goes only to the view attached now and is not replayed later.
         */
        @OneExecution
        fun showChannel(channel: Channel, int: Int)
        @OneExecution
        fun stopRefreshing()
        @OneExecution
        fun showProgress()
        /**
         * Not kept in the queue, so a list sent while no view is attached is lost.
         */
        @Skip
        fun showChannels(channels: List<Channel>)
    }

    fun loadTvs() {
        presenterScope.launch { LoadTvs(this@TVsPresenter).load() }
    }

    fun showChannel(channel: Channel, position: Int) {
        viewState.showChannel(channel, position)
    }

    fun addSavedTv(channel: Channel) {
        presenterScope.launch { AddSavedTv(this@TVsPresenter, channel).add() }
    }

    fun removeSavedTv(channel: Channel) {
        presenterScope.launch { RemoveSavedTv(this@TVsPresenter, channel).remove() }
    }

}
