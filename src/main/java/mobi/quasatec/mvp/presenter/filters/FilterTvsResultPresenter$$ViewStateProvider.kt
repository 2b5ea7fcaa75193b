/*
 * Returns a new FilterTvsResultViewState on every call, the object Moxy uses to queue and replay
 * view commands.
 */
package mobi.quasatec.mvp.presenter.filters

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FilterTvsResultPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return FilterTvsResultViewState()
    }
}
