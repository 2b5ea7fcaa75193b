package mobi.quasatec.mvp.presenter.splash

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SplashPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Moxy takes the view state from here; a new SplashViewState each call.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return SplashViewState()
    }
}
