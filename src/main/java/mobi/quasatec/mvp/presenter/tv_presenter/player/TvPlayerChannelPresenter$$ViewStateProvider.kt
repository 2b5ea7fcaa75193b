package mobi.quasatec.mvp.presenter.tv_presenter.player

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Moxy finds the presenter's view state through this class, named the presenter plus this suffix.
 */
class `TvPlayerChannelPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TvPlayerChannelViewState()
}
