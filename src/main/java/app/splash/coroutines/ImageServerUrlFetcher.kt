/*
 * Asks ApiConfig for the image server URL using the presenter's API client and saves it under
 * "image_server_url" in imgDomainSharedPrefs; failures are only logged, leaving the stored value
 * unchanged.
 */
package app.splash.coroutines

import mobi.quasatec.mvp.presenter.splash.SplashPresenter

import ru.quasatec.api.common.http.ApiConfig

class ImageServerUrlFetcher(
    private val presenter: SplashPresenter
) {
    suspend fun run() {
        try {
            val imgUrl = ApiConfig.getInstance().getImgServerUrl(presenter.httpClientForApi)
            presenter.imgDomainSharedPrefs.edit().putString("image_server_url", imgUrl).apply()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
