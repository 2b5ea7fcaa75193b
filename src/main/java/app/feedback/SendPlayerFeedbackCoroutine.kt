/*
 * Sends one feedback report about playback through the presenter's API, with the category fixed to
 * "player". A call sets loading on, reads the device's ANDROID_ID, builds a FeedbackRequest
 * carrying the source, movie id and stream info, then closes the view as sent. Failures show the
 * send error, and the finally block clears loading on every path.
 */
package app.feedback

import android.provider.Settings
import android.util.Patterns

import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.data.model.request.FeedbackRequest
import mobi.quasatec.mvp.presenter.report_error.ReportErrorPlayerPresenter

class SendPlayerFeedbackCoroutine(
    private val presenter: ReportErrorPlayerPresenter,
    private val message: String?,
    private val email: String,
    private val details: String?,
    private val source: String,
    private val movieId: Long,
    private val streamInfo: StreamInfo?
) {

    suspend operator fun invoke() {
        presenter.viewState.setLoading(true)
        try {
            try {
                val deviceId = Settings.Secure.getString(presenter.context.contentResolver, Settings.Secure.ANDROID_ID)
                // Null message and details become empty strings, while streamInfo is passed as
                // given and may be null; a null zonaApi.api skips the request entirely.
                presenter.zonaApi.api?.userFeedback(
                    FeedbackRequest(
                        category = "player",
                        source = source,
                        movieId = movieId,
                        streamInfo = streamInfo,
                        message = message ?: "",
                        // Blank or malformed e-mail addresses are sent as an empty string
                        email = (if (email.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(email)
                                .matches()
                        ) null else email) ?: "",
                        details = details ?: "",
                        deviceId = deviceId
                    )
                )
                presenter.viewState.closeAsSent()
            } catch (throwable: Throwable) {
                // Any Throwable from the request, including an error thrown by closeAsSent,
                // ends in showSendFailed instead of propagating.
                throwable.printStackTrace()
                presenter.viewState.showSendFailed()
            }
        } finally {
            // Runs after both closeAsSent and showSendFailed, so the loading state is cleared on
            // every outcome.
            presenter.viewState.setLoading(false)
        }
    }
}
