/*
 * Sends one error report, with action defaulting to "OPEN_CONTROLLER"; a null api skips the call,
 * and any thrown error is only printed.
 */
package app.analytics

import mobi.quasatec.data.model.request.AnalyticRequest

class ReportErrorCoroutine(
    private val apiHolder: AnalyticsReporter,
    private val action: String?,
    private val request: AnalyticRequest
) {
    suspend fun report() {
        try {
            apiHolder.zonaApi.api?.reportError(action ?: "OPEN_CONTROLLER", request)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
