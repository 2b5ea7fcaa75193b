/*
 * Runs the TV splash startup in two phases. First, with the splash shown, it loads the image
 * server URL and then app data; a failure hides the splash, reports by cause, shows an error and
 * stops. Second, it imports legacy data, fetches update info, and then either offers the update or
 * opens the main screen.
 */
package app.tv.coroutines

import android.util.Log
import com.yandex.metrica.YandexMetrica
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobi.quasatec.lite.BuildConfig
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.TvSplashPresenter

suspend fun TvSplashInitAction(presenter: TvSplashPresenter) {
    try {
        presenter.viewState.showSplash(true)
        // Each withContext suspends until its block ends, so the image server URL is loaded before
        // app data loading starts.
        withContext(Dispatchers.IO) {
            SplashImageServerLoader(presenter).loadImageServerUrl()
        }
        withContext(Dispatchers.IO) {
            LoadAppDataCoroutine(presenter)()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        presenter.viewState.showSplash(false)
        // An SSL handshake failure is reported as a wrong device clock, and an unknown host as a
        // connection problem.
        if (e is SSLHandshakeException) {
            YandexMetrica.reportError(
                "ERROR_DEVICE",
                "Device has invalid date/time",
                e
            )
            presenter.viewState.showErrorMessage(R.string.date_time_error)
        } else if (e is UnknownHostException) {
            YandexMetrica.reportError(
                "ERROR_DEVICE",
                "Problems with internet connection",
                e
            )
            presenter.viewState.showConnectionError()
        } else {
            YandexMetrica.reportError(
                "ERROR_UNKNOWN",
                "Unknown exception in the Splash screen",
                e
            )
            presenter.viewState.showErrorMessage(R.string.cannot_get_data)
        }
        // Returning here skips the update check, so the user stays on the error without reaching
        // the main screen.
        return
    }
    try {
        presenter.importInteractor.importLegacyData()
        withContext(Dispatchers.IO) {
            TvSplashFetchUpdate(presenter)
        }
        // Fails when no update info could be fetched; an update is offered only when it is newer
        // than this build
        val update = presenter.update!!
        if (update.versionCode > BuildConfig.VERSION_CODE) presenter.viewState.onUpdateAvailable(update)
        else presenter.viewState.openMainScreen()
    } catch (e: Exception) {
        Log.e("UPDATE", "App update: " + e.message)
        e.printStackTrace()
        // Unlike the first phase, only a connection failure leaves the main screen unopened. A
        // null update or a null API throws and falls to the last branch, which still opens it.
        if (e is SSLHandshakeException) {
            YandexMetrica.reportError(
                "ERROR_DEVICE",
                "Device has invalid date/time",
                e
            )
            presenter.viewState.showErrorMessage(R.string.date_time_error)
            presenter.viewState.openMainScreen()
        } else if (e is UnknownHostException) {
            YandexMetrica.reportError(
                "ERROR_DEVICE",
                "Problems with internet connection",
                e
            )
            presenter.viewState.showConnectionError()
        } else {
            YandexMetrica.reportError(
                "ERROR_UNKNOWN",
                "Unknown exception in the Splash screen",
                e
            )
            presenter.viewState.openMainScreen()
        }
    }
}
