/*
 * Downloads an update APK from url into the app's external Downloads directory, named from the
 * presenter's logTag, and forwards percent progress to the splash view. onSuccess runs after both
 * streams close; any Throwable deletes the file, then calls onError.
 */
package app.tv.coroutines

import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import mobi.quasatec.data.DownloadZonaApi
import mobi.quasatec.data.OnAttachmentDownloadListener
import mobi.quasatec.mvp.presenter.tv_presenter.TvSplashPresenter

class TvSplashApkDownloader(
    private val presenter: TvSplashPresenter,
    private val onSuccess: () -> Unit,
    private val onError: (Throwable) -> Unit,
    private val url: String
) {

    suspend fun download() {

        // Installed before the request is made, so its progress callbacks are in place for this
        // download; the other three callbacks do nothing.
        presenter.downloadApiSwitcher.setDownloadListener(object : OnAttachmentDownloadListener {
            override fun onAttachmentDownloadedFinished() {}

            override fun onAttachmentDownloadedSuccess() {}

            override fun onAttachmentDownloadedError() {}

            override fun onAttachmentDownloadUpdate(percent: Int) {
                presenter.viewState.setProgress(percent)
            }
        })

        presenter.apkFile = File(
            presenter.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            "${presenter.logTag}.apk"
        )
        try {
            val fileOutputStream = presenter.apkFile?.let {
                FileOutputStream(it)
            }
            // use closes the output stream before the catch block runs, so the partial file is
            // already closed when it is deleted.
            fileOutputStream.use { output ->
                val responseBody = (presenter.downloadApiSwitcher.api!! as DownloadZonaApi).downloadUpdate(url)
                val inputStream = responseBody.byteStream()
                inputStream.use { input ->
                    input.copyTo(output!!)
                }
            }
            onSuccess()
        } catch (e: Throwable) {
            presenter.apkFile?.delete()
            onError(e)
            e.printStackTrace()
        }
    }

}
