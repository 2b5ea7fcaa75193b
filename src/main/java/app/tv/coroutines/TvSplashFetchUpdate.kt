/*
 * Fetches update info through the switcher's current API and stores it on the presenter, where
 * TvSplashInitAction reads it.
 */
package app.tv.coroutines

import mobi.quasatec.data.UpdateZonaApi
import mobi.quasatec.mvp.presenter.tv_presenter.TvSplashPresenter

suspend fun TvSplashFetchUpdate(presenter: TvSplashPresenter) {
    presenter.update =
        (presenter.updateApiSwitcher.api!! as UpdateZonaApi).getUpdate("lite", 11)
}
