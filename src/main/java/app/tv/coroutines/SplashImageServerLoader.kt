/*
 * Fetches the image server address through the presenter's HTTP client and saves it under
 * image_server_url in the presenter's preferences; any failure is printed and nothing is stored.
 */
package app.tv.coroutines

import android.util.Log

import mobi.quasatec.mvp.presenter.tv_presenter.TvSplashPresenter

import ru.quasatec.api.common.http.ApiConfig

class SplashImageServerLoader(private val presenter: TvSplashPresenter) {

    // Получение из API url сервера с изображениями
    suspend fun loadImageServerUrl() {
        try {
            val imgServerUrl = ApiConfig.getInstance().getImgServerUrl(presenter.httpClientForApi)
            Log.d("img_domain", imgServerUrl.toString())
            presenter.imgDomainPrefs.edit().putString("image_server_url", imgServerUrl).apply()
        } catch (thr: Throwable) {
            thr.printStackTrace()
        }
    }
}
