/*
 * Reads logcat, zips it into an entry named "logs" and uploads it as one multipart zip part
 * through the presenter's API, all on the IO dispatcher. Each view-state update switches to Main;
 * ads are enabled first and turned back off after a normal run, while any throwable is printed and
 * shown as an error.
 */
package app.background

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobi.quasatec.mvp.presenter.profile.ProfilePresenter
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class LogSendLauncher(
    private val presenter: ProfilePresenter
) {
    suspend fun CoroutineScope.sendLogs() = withContext(Dispatchers.IO) {
        val mainContext = Dispatchers.Main
        try {
            withContext(mainContext) { presenter.viewState.setAdsEnabled(true) }
            // A null stream skips zipping and upload, and no success message is shown.
            val stream = readLogcat {
                presenter.viewState.showError(it)
            }

            val logsStream = stream?.let { zipEntryStream("logs", it) }
            val logsFile = logsStream?.readBytes()?.let {
                MultipartBody.Part.create(it.toRequestBody("application/zip".toMediaTypeOrNull()))
            }
            if (logsFile != null) {
                // A null api throws here, and the catch below reports it.
                presenter.zonaApi.api!!.sendLog(logsFile)
            }

            withContext(mainContext) {
                presenter.viewState.setAdsEnabled(false)
                // Nothing was sent when the logs could not be read; that error is already shown.
                if (logsFile != null) presenter.viewState.showMessage("Logs are sent")
            }

        } catch (e: Throwable) {
            e.printStackTrace()
            withContext(mainContext) { presenter.viewState.showError(e) }
        }
    }
}
