/*
 * Polls a TvSplashController's DownloadManager entry in a loop and forwards percentage progress to
 * the UI thread through UiThreadTask. The loop reads the controller's downloading flag,
 * downloadId, downloadManager and activity, so it stops once that flag is false or the download
 * row disappears. Every value of operationFlag takes this same path.
 */
package app.tasks

import android.app.DownloadManager
import mobi.quasatec.ui.tv_controller.TvSplashController
import uithread.UiThreadTask

class MultiTaskRunnable(
    val instance: Any?,
    val operationFlag: Int
) : Runnable {

    override fun run() {
        when (operationFlag) {
            else -> {
                val typed = instance as TvSplashController
                with(typed) {
                    // Polls the download progress for as long as the download is running
                    while (downloading) {
                        val query = DownloadManager.Query().setFilterById(downloadId)
                        val cursor = downloadManager!!.query(query)
                        // A download that is gone has no row: polling ends.
                        if (!cursor.moveToFirst()) {
                            cursor.close()
                            break
                        }

                        val downloadedData = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                        val downloadFileSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))

                        // Zero or unknown sizes skip the update, which also keeps the division
                        // below from dividing by zero.
                        if (downloadedData > 0 && downloadFileSize > 0) {
                            // The 100L operand widens to Long before dividing, so 512 of 2048
                            // bytes gives 51200 / 2048 = 25.
                            val progress = (downloadedData * 100L / downloadFileSize).toInt()
                            activity!!.runOnUiThread(UiThreadTask(this, progress, 3))
                        }
                        // Each pass closes its cursor before the next query opens a new one.
                        cursor.close()
                    }
                }
            }
        }
    }
}
