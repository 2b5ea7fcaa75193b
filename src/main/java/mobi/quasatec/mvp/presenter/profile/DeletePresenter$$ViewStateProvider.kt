/*
 * Hands Moxy a DeleteState, which buffers and replays commands for DeletePresenter's view.
 */
package mobi.quasatec.mvp.presenter.profile

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DeletePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = DeleteState()
}
