/*
 * Gives Moxy a new ReportErrorPlayerViewState instance on each getViewState call, for
 * ReportErrorPlayerPresenter.
 */
package mobi.quasatec.mvp.presenter.report_error

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ReportErrorPlayerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ReportErrorPlayerViewState()
    }
}
