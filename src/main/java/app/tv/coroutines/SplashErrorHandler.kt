/*
 * Reports a splash-screen exception to YandexMetrica and shows the matching message on the
 * presenter's view. The exception's type picks the branch: SSL handshake failures and unknown
 * hosts count as device errors, and anything else is an unknown error with a generic message.
 */
package app.tv.coroutines

import com.yandex.metrica.YandexMetrica
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.TvSplashPresenter

/**
 * Splash error handler
 */
class SplashErrorHandler(
    private val error: Exception,
    private val presenter: TvSplashPresenter
) {
    operator fun invoke() {
        when (error) {
            is SSLHandshakeException -> {
                // The report blames handshake failures on a wrong device date or time, and the
                // user is shown the matching text.
                YandexMetrica.reportError(
                    "ERROR_DEVICE",
                    "Device has invalid date/time",
                    error
                )
                presenter.viewState.showErrorMessage(R.string.date_time_error)
            }
            is UnknownHostException -> {
                YandexMetrica.reportError(
                    "ERROR_DEVICE",
                    "Problems with internet connection",
                    error
                )
                // An unreachable host gets the dedicated connection-error view instead of a string
                // message.
                presenter.viewState.showConnectionError()
            }
            else -> {
                YandexMetrica.reportError(
                    "ERROR_UNKNOWN",
                    "Unknown exception in the Splash screen",
                    error
                )
                presenter.viewState.showErrorMessage(R.string.cannot_get_data)
            }
        }
    }
}
