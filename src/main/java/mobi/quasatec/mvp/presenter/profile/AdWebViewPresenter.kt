/*
 * Passes a URL from callers straight to the attached ad web view through Moxy's view state.
 */
package mobi.quasatec.mvp.presenter.profile

import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEnd

class AdWebViewPresenter : MvpPresenter<AdWebViewPresenter.AdWebViewView>() {
    /**
     * AddToEnd applies to every method, so each showUrl call is kept and replayed on every
     * reattach.
     */
    @AddToEnd
    interface AdWebViewView: MvpView {
        fun showUrl(url: String)
    }

    var url: String = ""

    fun showUrl(url: String) {
        viewState.showUrl(url)
    }
}
