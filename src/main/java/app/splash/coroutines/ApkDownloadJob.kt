/*
 * Streams the update package for updateKey into an .apk in the app's external downloads directory,
 * kept on the presenter; success calls onSuccess, any throwable deletes the file and calls
 * onFailure.
 */
package app.splash.coroutines

import android.os.Environment

import java.io.File
import java.io.FileOutputStream

import mobi.quasatec.mvp.presenter.splash.SplashPresenter

class ApkDownloadJob(
    private val presenter: SplashPresenter,
    private val onSuccess: () -> Unit,
    private val onFailure: (Throwable) -> Unit,
    private val updateKey: String
) {
    suspend fun run() {
        // Set before writing so the catch block can delete a partially written file.
        presenter.apkFile = File(
            presenter.applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            "${presenter.appName}.apk"
        )
        try {
            val outputStream = presenter.apkFile?.let { FileOutputStream(it) }
            // If the API or response body is null, nothing is written and onSuccess still runs.
            outputStream.use { output ->
                presenter.downloadZonaApi.api?.downloadUpdate(updateKey)?.byteStream().use { inputStream ->
                    inputStream?.copyTo(output!!)
                }
            }
            onSuccess()
        } catch (t: Throwable) {
            presenter.apkFile?.delete()
            onFailure(t)
            t.printStackTrace()
        }
    }
}
