/*
 * Gives Moxy a fresh SwitchVersionViewState whenever a view state for this presenter is requested.
 */
package mobi.quasatec.mvp.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import view.SwitchVersionViewState

class `SwitchVersionPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return SwitchVersionViewState()
    }
}
