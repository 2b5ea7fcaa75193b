package app.splash.coroutines

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.splash.SplashPresenter

/**
 * Registered while DownloadManager loads the update: once the presenter's download ends it hands
 * the APK to the installer, or shows the error when the download failed.
 */
class DownloadProgressTracker(private val presenter: SplashPresenter) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != presenter.downloadId) return
        val status = presenter.downloadManager?.query(DownloadManager.Query().setFilterById(presenter.downloadId))?.use {
            if (it.moveToFirst()) it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) else null
        }
        presenter.downloadStarted = false
        presenter.viewState.unregisterReceiver(this)
        if (status != DownloadManager.STATUS_SUCCESSFUL) {
            presenter.viewState.showError(R.string.error_downloading_update_api19)
            return
        }
        val apk = File(presenter.apkPath)
        val installIntent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setDataAndType(
                FileProvider.getUriForFile(context, "mobi.quasatec.lite.provider", apk),
                "application/vnd.android.package-archive"
            )
        } else {
            installIntent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
        }
        presenter.viewState.startInstallActivity(installIntent)
    }
}
