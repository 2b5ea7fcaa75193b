/*
 * Fetches app data from the presenter's current API and stores it through the app data manager; a
 * null API throws.
 */
package app.tv.coroutines

import mobi.quasatec.mvp.presenter.tv_presenter.TvSplashPresenter

/**
 * Coroutine for loading app data
 */
class LoadAppDataCoroutine(private val presenter: TvSplashPresenter) {
    suspend operator fun invoke() {
        val result = presenter.zonaApiSwitcher.api!!.getAppData("lite")
        presenter.appDataManager.storeData(result)
    }
}
