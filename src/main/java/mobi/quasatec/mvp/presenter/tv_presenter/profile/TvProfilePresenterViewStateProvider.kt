/*
 * Hands Moxy a new TvProfileViewState each time it asks this provider for the presenter's view
 * state.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.profile

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `TvProfilePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return TvProfileViewState()
    }
}
