/*
 * Supplies Moxy with an AdWebViewState, the view state that buffers and replays commands sent to
 * the ad web view.
 */
package mobi.quasatec.mvp.presenter.profile

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AdWebViewPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = AdWebViewState()
}
