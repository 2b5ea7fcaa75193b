/*
 * Supplies a new ChannelsView as the Moxy view state each time getViewState is called.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TvChannelsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ChannelsView()
    }
}
