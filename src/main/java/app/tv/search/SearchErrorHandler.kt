/*
 * Turns a failure from a search call into view updates. It always prints the stack trace and
 * switches to the progress state, then picks the text by exception type.
 */
package app.tv.search

import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchPresenter

class SearchErrorHandler(private val presenter: TvSearchPresenter) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        it.printStackTrace()
        presenter.viewState.showProgress()
        // SSL handshake failures get the date-time text, unknown host hides the message, and
        // anything else gets the cannot-get-data text.
        when (it as Exception) {
            is SSLHandshakeException -> {
                presenter.viewState.setProgress(R.string.date_time_error)
            }
            is UnknownHostException -> {
                presenter.viewState.hideMessage()
            }
            else -> {
                presenter.viewState.setProgress(R.string.cannot_get_data)
            }
        }
    }
}
