/*
 * Runs a splash screen's self-update flow for a Moxy view. fetchUpdateInfo stores the server's API
 * host and VAST address in preferences and keeps the update only when its version code is above
 * the build's. checkUpdateAvailable then either starts the download or hides loading. Before
 * Lollipop the APK is streamed through downloadZonaApi and an install intent goes to the view;
 * from Lollipop on, the system DownloadManager fetches it while a loop polls progress. The update
 * and download fields are state that one method writes and a later one reads, so fetchUpdateInfo
 * has to run before the others have anything to act on.
 */
package mobi.quasatec.mvp.presenter.splash

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Environment
import app.splash.coroutines.DownloadEventListener
import app.splash.coroutines.DownloadProgressTracker
import app.splash.coroutines.SplashSaveAppTypeLambda
import app.splash.coroutines.SplashStartCoroutine
import app.splash.coroutines.SplashWaitLambda
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.migration.LegacyFavoritesImporter
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.DownloadZonaApi
import mobi.quasatec.data.UpdateZonaApi
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Update
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.lite.BuildConfig
import mobi.quasatec.lite.R
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.alias.OneExecution
import moxy.viewstate.strategy.alias.SingleState
import moxy.viewstate.strategy.alias.Skip
import app.webview.ApiHttpClient
import java.io.File

class SplashPresenter(
    val zonaApi: ApiSwitcher<ZonaApi>,
    val updateZonaApi: ApiSwitcher<UpdateZonaApi>,
    val downloadZonaApi: ApiSwitcher<DownloadZonaApi>,
    val appDataManager: AppDataManager,
    val httpClientForApi: ApiHttpClient,
    val applicationContext: Context,
    val importInteractor: LegacyFavoritesImporter,
    val deviceTypeSharedPrefs: SharedPreferences,
    val sharefPrefsApiHost: SharedPreferences,
    val sharedPrefsVastUri: SharedPreferences,
    val imgDomainSharedPrefs: SharedPreferences
) : MvpPresenter<SplashPresenter.SplashView>() {

    /**
     * Obtained from the system on the first DownloadManager download and reused after that.
     */
    var downloadManager: DownloadManager? = null
    var downloadId = 0L
    /**
     * Set to true just before the request is enqueued.
     */
    var downloadStarted = false
    /**
     * Set only by the pre-Lollipop stream download; onSuccess builds the install Uri from it.
     */
    var apkFile: File? = null
    var update: Update? = null
    /**
     * Makes checkUpdateAvailable act at most once for each presenter instance.
     */
    var updateChecked = false
    var downloadProgressTracker: DownloadProgressTracker? = null
    /**
     * Absolute path of the DownloadManager target file, written each time downloadUpdate runs.
     */
    var apkPath = ""
    val appName = "Zona"

    var pendingVersionCode: Int? = -1

    /**
     * Returns at once when no update is stored. Any Throwable from either branch ends in the same
     * error message and hides loading.
     */
    fun startUpdateFlow() {
        presenterScope.launch {
            try {
                val currentUpdate = update ?: return@launch

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    val apkUrl = currentUpdate.apkUrl
                    val onDownloadStarted = {
                        viewState.showProgress()
                        viewState.showDownloadStarted()
                        Unit
                    }
                    // These bound references let the IO block below report back: onSuccess
                    // switches to Main by itself, and onError is called inside withContext(Main).
                    val onDownloadComplete = this@SplashPresenter::onSuccess
                    val onDownloadError = this@SplashPresenter::onError
                    onDownloadStarted()
                    downloadZonaApi.setDownloadListener(DownloadEventListener(this@SplashPresenter))

                    withContext(Dispatchers.IO) {
                        try {
                            // The whole response body is copied into the fixed file name
                            // appName.apk in the app's external Downloads folder, which replaces
                            // an earlier file of that name.
                            val body = downloadZonaApi.api!!.downloadUpdate(apkUrl)
                            val file = File(
                                applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                                "$appName.apk"
                            )
                            body.byteStream().use { input ->
                                file.outputStream().use { output -> input.copyTo(output) }
                            }
                            apkFile = file
                            onDownloadComplete()
                        } catch (e: Exception) {
                            withContext(Dispatchers.Main) { onDownloadError(e) }
                        }
                    }
                } else {
                    // The tracker this passes to onDownloadCompleted is registered by the view
                    // before polling starts.
                    downloadUpdate(
                        currentUpdate,
                        onDownloadStarted = {
                            viewState.showProgress()
                            viewState.showDownloadStarted()
                            Unit
                        },
                        onProgressUpdate = { progress ->
                            viewState.updateProgress(progress)
                        },
                        onDownloadCompleted = { receiver ->
                            viewState.registerReceiver(receiver)
                        }
                    )
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                viewState.showError(R.string.error_downloading_update_api19)
                viewState.hideLoading()
            }
        }
    }

    /**
     * The host and VAST address are saved before the version comparison, so they change even when
     * no update is kept. On failure it calls checkUpdateAvailable, which acts only if an update
     * from an earlier call is still stored and has not been checked.
     */
    suspend fun fetchUpdateInfo() {
        try {
            val updateZonaApi = updateZonaApi.api
            val newUpdate = updateZonaApi!!.getUpdate(
                "lite",
                11
            )
            // apply() writes in the background, so the values may not be on disk yet when this
            // call returns.
            sharefPrefsApiHost.edit().putString("api_host", newUpdate.apiHost).apply()
            sharedPrefsVastUri.edit().putString("vast_uri", newUpdate.vastUrl).apply()
            // Kept only when it is newer than this build: startSplash then offers it instead of
            // starting the app.
            if (newUpdate.versionCode > BuildConfig.VERSION_CODE) update = newUpdate
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                checkUpdateAvailable()
            }
        }
    }

    /**
     * Example: with a build version code of 10 and a stored update of 12, it shows progress and
     * starts the update flow. A stored update with 10 or lower hides loading instead.
     */
    suspend fun checkUpdateAvailable() {
        withContext(Dispatchers.Main) {
            update.takeIf { it != null && !updateChecked }?.let { currentUpdate ->
                updateChecked = true
                if (currentUpdate.versionCode > BuildConfig.VERSION_CODE) {
                    viewState.showProgress()
                    startUpdateFlow()
                } else {
                    viewState.hideLoading()
                }
            }
        }
    }

    /**
     * The title and description come from the whatsNew entry whose versionCode matches the update.
     * Without a match the last entry is used, and an empty whatsNew list makes last() throw, which
     * the catch in startUpdateFlow turns into the error message.
     */
    suspend fun downloadUpdate(
        update: Update,
        onDownloadStarted: () -> Unit,
        onProgressUpdate: (Int) -> Unit,
        onDownloadCompleted: (BroadcastReceiver) -> Unit
    ) {
        val currentVersionCode = update.versionCode
        val whatsNew = update.whatsNew.find { it.versionCode == currentVersionCode }

        val request = DownloadManager.Request(Uri.parse(update.apkUrl)).apply {
            setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            setTitle(whatsNew?.title ?: update.whatsNew.last().title)
            setDescription(whatsNew?.message ?: update.whatsNew.last().message)
            allowScanningByMediaScanner()
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setVisibleInDownloadsUi(true)
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "$appName.apk")
        }

        val apkFile = File(
            applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            "$appName.apk"
        )

        // An old file of the same name is removed first so the new download can be written to that
        // path.
        if (apkFile.exists()) {
            apkFile.delete()
        }
        request.setDestinationUri(Uri.fromFile(apkFile))
        apkPath = apkFile.absolutePath

        if (downloadManager == null) {
            downloadManager =
                applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        }

        // Suspends until the download ends, so its caller stays busy for the whole download.
        downloadManager?.let {
            downloadStarted = true
            downloadId = it.enqueue(request)

            downloadProgressTracker =
                DownloadProgressTracker(this)

            onDownloadStarted()

            onDownloadCompleted(downloadProgressTracker!!)

            // Poll the download progress until the download ends
            withContext(Dispatchers.Default) {
                val query = DownloadManager.Query().setFilterById(downloadId)
                var polling = true
                while (polling) {
                    // The loop stops when the query returns null, when the row for downloadId is
                    // gone, or when the status is SUCCESSFUL or FAILED. A paused or pending
                    // download keeps it polling every 500 ms.
                    val cursor = it.query(query) ?: break
                    cursor.use { row ->
                        if (row.moveToFirst()) {
                            val status = row.getInt(row.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                            val downloaded = row.getLong(
                                row.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                            )
                            val total = row.getLong(row.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                            // The total size is skipped while it is unknown (not positive).
                            // Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 /
                            // 12,000,000 = 25.
                            if (total > 0) {
                                onProgressUpdate((downloaded * 100 / total).toInt())
                            }
                            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                                polling = false
                            }
                        } else {
                            polling = false
                        }
                    }
                    if (polling) {
                        delay(500)
                    }
                }
            }
        }
    }

    /**
     * Builds an ACTION_VIEW intent with the APK MIME type so the package installer opens the file.
     * NEW_TASK allows it to start from a non-activity context. The launch on Main is needed
     * because this is called from the IO dispatcher.
     */
    private fun onSuccess() {
        val installIntent = Intent(Intent.ACTION_VIEW).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            setDataAndType(
                Uri.fromFile(apkFile),
                "application/vnd.android.package-archive"
            )
        }
        presenterScope.launch(Dispatchers.Main) {
            viewState.startInstallActivity(installIntent)
        }
    }

    /**
     * Called on Main by the pre-Lollipop path. Loading is not hidden here.
     */
    private fun onError(e: Throwable) {
        viewState.showError(R.string.error_downloading_update_api19)
        e.printStackTrace()
    }

    fun finishSplash() {
        viewState.hideLoading()
    }

    /**
     * Hands this presenter to SplashStartCoroutine and suspends until its run() returns.
     */
    suspend fun startSplash() = SplashStartCoroutine(this).run()

    /**
     * coroutineScope makes the call return only after every child launched in that scope has
     * finished.
     */
    suspend fun saveAppType() = coroutineScope { SplashSaveAppTypeLambda(this@SplashPresenter)(this) }

    /** Runs the legacy favourites import before the app data is loaded. */
    suspend fun waitLeftProgressAnimationToStartActivity() = coroutineScope { SplashWaitLambda(this@SplashPresenter)(this) }

    /** Offers the stored update; the answer comes back to the view as request 32948. */
    suspend fun showUpdateDialogSuspend() {
        // Returns silently when no update is stored.
        val newUpdate = update ?: return
        withContext(Dispatchers.Main) { viewState.showUpdateDialog(newUpdate) }
    }

    /**
     * Moxy strategies decide how commands are replayed. SingleState clears the stored queue and
     * keeps only that command. OneExecution is delivered once and is not replayed to a reattached
     * view. Skip is never stored, so it is lost when no view is attached.
     */
    interface SplashView : MvpView {
        @SingleState
        fun showSplashState()

        @OneExecution
        fun showError(
            message: Int
        )

        @Skip
        fun showDownloadPrompt()

        @Skip
        fun showProgress()

        @Skip
        fun hideLoading()

        @Skip
        fun showDownloadStarted()

        @Skip
        fun setProgressVisible(visible: Boolean)

        @OneExecution
        fun startInstallActivity(intent: Intent)

        @Skip
        fun unregisterReceiver(receiver: BroadcastReceiver)
        /**
         * A reattached view gets only the most recent progress value, not the whole history.
         */
        @SingleState
        fun updateProgress(progress: Int)
        @Skip
        fun registerReceiver(receiver: BroadcastReceiver)
        @OneExecution
        fun showUpdateDialog(update: Update)
    }
}
