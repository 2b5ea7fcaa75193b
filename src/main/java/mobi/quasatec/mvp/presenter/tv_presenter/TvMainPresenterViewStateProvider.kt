/*
 * Supplies a new NoticeViewState as the Moxy view state each time getViewState is called.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import app.movie.details.NoticeViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TvMainPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return NoticeViewState()
    }
}
