/*
 * Supplies the TV presenter's view state, a new TvsViewState on each getViewState call.
 */
package mobi.quasatec.mvp.presenter.catalog

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TVsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return TvsViewState()
    }

}
