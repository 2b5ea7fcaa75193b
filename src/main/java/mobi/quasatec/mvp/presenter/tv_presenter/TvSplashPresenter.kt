/*
 * Checks for an app update through the update API and, depending on the Android version, either
 * hands the update to the view or downloads the APK and opens the system installer. The fetched
 * update is kept in update and the downloaded file in apkFile. onSuccess reads apkFile, so it must
 * run only after a download has stored it. The public downloadUpdate() needs update to be set
 * beforehand, and only loadUpdate sets it; otherwise update!! throws. loadUpdate also saves the
 * API host and VAST uri from the response into their preferences, and all coroutines run in
 * presenterScope.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import app.movie.details.SplashView
import app.tv.coroutines.ShowLoadingCoroutine
import app.tv.coroutines.SplashIntentHandler
import app.tv.coroutines.TvSplashApkDownloader
import app.webview.ApiHttpClient
import app.migration.LegacyFavoritesImporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.DownloadZonaApi
import mobi.quasatec.data.UpdateZonaApi
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Update
import mobi.quasatec.data.repositories.AppDataManager
import moxy.MvpPresenter
import moxy.presenterScope
import java.io.File

class TvSplashPresenter(
        val zonaApiSwitcher: ApiSwitcher<ZonaApi>,
        val updateApiSwitcher: ApiSwitcher<UpdateZonaApi>,
        val downloadApiSwitcher: ApiSwitcher<DownloadZonaApi>,
        val appDataManager: AppDataManager,
        val httpClientForApi: ApiHttpClient,
        val context: Context,
        val importInteractor: LegacyFavoritesImporter,
        private val sharefPrefsApiHost: SharedPreferences,
        private val sharedPrefsVastUri: SharedPreferences,
        val imgDomainPrefs: SharedPreferences
) : MvpPresenter<SplashView>() {
    val logTag = "Zona"

    var update: Update? = null
    var apkFile: File? = null

    var updateChecked = false

    fun showLoadingProgress() {
        presenterScope.launch { ShowLoadingCoroutine(this@TvSplashPresenter)() }
    }

    /**
     * On any exception it prints the trace and shows the update error on the main thread, leaving
     * update unchanged.
     */
    suspend fun loadUpdate() {
        try {
            val apiService = updateApiSwitcher.api!!
            val loadedUpdate = apiService.getUpdate("lite", 11)
            sharefPrefsApiHost.edit().putString("api_host", loadedUpdate.apiHost).apply()
            sharedPrefsVastUri.edit().putString("vast_uri", loadedUpdate.vastUrl).apply()
            update = loadedUpdate
        } catch (ex: Exception) {
            ex.printStackTrace()
            withContext(Dispatchers.Main) {
                viewState.showUpdateError()
            }
        }
    }

    fun checkForAppUpdate() {
        presenterScope.launch {
            try {
                // The request runs on IO, and this local update shadows the field, so the field is
                // never set here.
                val update = withContext(Dispatchers.IO) {
                    updateApiSwitcher.api!!.getUpdate("lite", 11)
                }
                // On API 21 and above the view decides what to do; below that, the download starts
                // without asking.
                if (Build.VERSION.SDK_INT >= 21) {
                    viewState.onUpdateAvailable(update)
                } else {
                    // Older devices download the APK and start its installation directly
                    val apkUrl = update.apkUrl
                    downloadUpdate(apkUrl, ::onSuccess, ::onError)
                }
            } catch (ex: Throwable) {
                Log.e("UPDATE", "App update: ${ex.message}")
                ex.printStackTrace()
                viewState.showUpdateError()
            }
        }
    }

    /** After the permissions: downloads the update loaded before, with progress, then installs it. */
    fun downloadUpdate() {
        // The download runs on IO, and update!! throws if loadUpdate has not stored an update.
        presenterScope.launch(Dispatchers.IO) {
            TvSplashApkDownloader(this@TvSplashPresenter, ::onSuccess, ::onError, update!!.apkUrl).download()
        }
    }

    /**
     * Streams the response into a file named from logTag in the app's external files directory,
     * then calls onSuccess. Any exception goes to onError instead, so apkFile is set only after
     * the copy completes.
     */
    private suspend fun downloadUpdate(apkUrl: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        withContext(Dispatchers.IO) {
            try {
                val body = downloadApiSwitcher.api!!.downloadUpdate(apkUrl)
                val file = File(context.getExternalFilesDir(null), "$logTag.apk")
                // use closes both streams even when the copy fails partway.
                body.byteStream().use { input ->
                    file.outputStream().use { output -> input.copyTo(output) }
                }
                apkFile = file
                onSuccess()
            } catch (ex: Exception) {
                onError(ex)
            }
        }
    }

    private fun onSuccess() {
        // Builds an ACTION_VIEW intent with the package-archive MIME type for apkFile, then hands
        // it to SplashIntentHandler on the main thread.
        val install = Intent(Intent.ACTION_VIEW)
        install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // From Android 7 a file:// uri may not leave the app: the installer reads it through the provider.
        val apkUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, "mobi.quasatec.lite.provider", apkFile!!)
        } else Uri.fromFile(apkFile)
        install.setDataAndType(apkUri, "application/vnd.android.package-archive")
        presenterScope.launch(Dispatchers.Main) {
            SplashIntentHandler(this@TvSplashPresenter, install).handle()
        }
    }

    /**
     * Failures are only printed, so no error is shown to the view from this path.
     */
    private fun onError(it: Throwable) {
        it.printStackTrace()
    }
}
