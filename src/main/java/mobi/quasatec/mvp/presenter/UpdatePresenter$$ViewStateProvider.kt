/*
 * Gives Moxy a new UpdateViewState to relay commands to the update view.
 */
package mobi.quasatec.mvp.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `UpdatePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return UpdateViewState()
    }
}
