/*
 * Polls DownloadManager for the presenter's downloadId while downloadStarted stays true, reporting
 * a percentage through onProgress. The total size is stored in pendingVersionCode on first read
 * and reused on later rounds.
 */
package app.splash.coroutines

import android.app.DownloadManager

import mobi.quasatec.mvp.presenter.splash.SplashPresenter

class DownloadProgressPoller(
    private val presenter: SplashPresenter,
    private val onProgress: (percent: Int) -> Unit
) {
    suspend fun run() {
        while (presenter.downloadStarted) {
            val query = DownloadManager.Query().apply { setFilterById(presenter.downloadId) }
            val cursor = presenter.downloadManager!!.query(query)
            // A cursor with no row for downloadId ends the loop.
            if (cursor != null && !cursor.moveToFirst()) {
                cursor.close()
                break
            }

            val bytes = cursor?.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))

            // -1 marks a total size that has not been read yet
            if (presenter.pendingVersionCode != null
                && presenter.pendingVersionCode!! == -1
            ) {
                presenter.pendingVersionCode = cursor?.getInt(
                    cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                )
            }

            if (presenter.pendingVersionCode == 0) {
                cursor?.close()
                continue
            }

            // Example: 3000000 of 12000000 bytes gives 25; Long arithmetic keeps bytes * 100 from
            // overflowing Int. A null cursor reports 100.
            val progress = cursor?.let { (bytes!!.toLong() * 100 / presenter.pendingVersionCode!!).toInt() }
            onProgress(progress ?: 100)
            cursor?.close()
        }
    }
}
