package mobi.quasatec.mvp.presenter.tv_presenter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.util.Log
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
import view.TvSplashView
import java.io.File

class TvSplashPresenter(
        private val zonaApi: ApiSwitcher<ZonaApi>,
        private val updateZonaApi: ApiSwitcher<UpdateZonaApi>,
        private val downloadZonaApi: ApiSwitcher<DownloadZonaApi>,
        private val appDataManager: AppDataManager,
        private val httpClientForApi: ApiHttpClient,
        private val context: Context,
        private val importInteractor: LegacyFavoritesImporter,
        private val sharefPrefsApiHost: SharedPreferences,
        private val sharedPrefsVastUri: SharedPreferences,
        private val imgDomainSharedPrefs: SharedPreferences
) : MvpPresenter<TvSplashView>() {
    private val logTag = "Zona"

    private var update: Update? = null
    private var apkFile: File? = null

    private var updateChecked = false

    private suspend fun loadUpdate() {
        try {
            val apiService = updateZonaApi.api!!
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
                val update = withContext(Dispatchers.IO) {
                    updateZonaApi.api!!.getUpdate("lite", 11)
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    viewState.showUpdate(update)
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

    private suspend fun downloadUpdate(apkUrl: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        withContext(Dispatchers.IO) {
            try {
                val body = downloadZonaApi.api!!.downloadApk(apkUrl)
                val file = File(context.getExternalFilesDir(null), "$logTag.apk")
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
        val install = Intent(Intent.ACTION_VIEW)
        install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val apkUri = Uri.fromFile(apkFile)
        install.setDataAndType(apkUri, "application/vnd.android.package-archive")
        presenterScope.launch(Dispatchers.Main) {
            context.startActivity(install)
        }
    }

    private fun onError(it: Throwable) {
        it.printStackTrace()
    }
}
