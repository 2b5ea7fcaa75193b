/*
 * Hands Moxy a new FeedbackViewState on each call, which records commands sent to the feedback
 * view.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.report_error

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TvFeedbackPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
        FeedbackViewState()
}
