/*
 * Sends one feedback report about a movie or series through the presenter's API and mirrors its
 * progress on the presenter's view state. A call turns loading on and reads the device's
 * ANDROID_ID. It then builds a FeedbackRequest whose category is "serial" when movie.serial is
 * true and "movie" otherwise, and closes the view as sent. On failure it shows the send error
 * instead, and loading is turned off whatever the outcome.
 */
package app.feedback

import android.provider.Settings
import android.util.Patterns

import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.request.FeedbackRequest
import mobi.quasatec.mvp.presenter.report_error.ReportErrorPresenter

class SendMovieFeedbackCoroutine(
    private val presenter: ReportErrorPresenter,
    private val movie: Movie,
    private val source: String?,
    private val message: String?,
    private val email: String
) {

    suspend operator fun invoke() {
        presenter.viewState.setLoading(true)
        try {
            try {
                val deviceId = Settings.Secure.getString(presenter.context.contentResolver, Settings.Secure.ANDROID_ID)
                // If zonaApi.api is null, the safe call skips the request and closeAsSent still
                // runs.
                presenter.zonaApi.api?.userFeedback(
                    FeedbackRequest(
                        category = if (movie.serial) "serial" else "movie",
                        source = source,
                        movieId = movie.id,
                        message = message ?: "",
                        // Blank or malformed e-mail addresses are sent as an empty string
                        email = (if (email.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(email)
                                .matches()) null else email) ?: "",
                        deviceId = deviceId
                    )
                )
                presenter.viewState.closeAsSent()
            } catch (throwable: Throwable) {
                // Every Throwable, including one from closeAsSent, is reported as
                // showSendFailed.
                throwable.printStackTrace()
                presenter.viewState.showSendFailed()
            }
        } finally {
            presenter.viewState.setLoading(false)
        }
    }
}
