/*
 * Decides whether a download ad is shown before launchYoutubePlayer runs. Without the ad flag it
 * launches at once. Otherwise it opens a DownloadDialog and, after a timeout, dismisses it and
 * launches the player if presenter.isDownloading is still true.
 */
package app.tv.coroutines

import ads.DownloadDialog
import app.config.DefaultConfig
import kotlinx.coroutines.delay
import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter

class MyTargetAdLoader(private val presenter: TvMovieDetailsPresenter, private val source: String?) {

    suspend fun load() {
        val state = presenter.appDataManager.isNeedMyTarget
        // A null flag counts the same as false.
        if (state != true) {
            presenter.launchYoutubePlayer(source)
            return
        }

        var slotId = DefaultConfig.MY_TARGET_SLOT_ID.toInt()
        // A configured key replaces the default slot, and toInt throws on a non-numeric value.
        presenter.appDataManager.myTargetApiKey?.run { slotId = toInt() }

        presenter.downloadDialog = DownloadDialog(slotId, presenter.context)
        presenter.downloadDialog?.apply {
            listener = presenter.DownloadDialogCallback(source)
            load()
        }

        // если по истечении таймаута загрузка ещё идёт, закрыть рекламу и запустить плеер
        val delayMs = presenter.appDataManager.myTargetTimeout ?: 45000L
        // Suspends for the configured timeout, or 45 seconds when none is set, and cancelling the
        // coroutine here skips the fallback.
        delay(delayMs)
        if (presenter.isDownloading) {
            presenter.downloadDialog?.dialog?.dismiss()
            presenter.launchYoutubePlayer(source)
        }
    }
}
