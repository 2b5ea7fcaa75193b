/*
 * Runs the TV splash screen. While the presenter does its startup work, it shows a spinner and
 * fades in the logo, then either makes TvMainController the router root or pushes a
 * ConnectionErrorFragment on top. When the presenter reports an update, onUpdateAvailable checks
 * the storage permission on M+ and the unknown-sources permission on O+, then startApkDownload
 * queues the APK with DownloadManager and shows the horizontal bar. downloadReceiver later
 * launches the installer and opens the main screen. startApkDownload sets downloadId, apkPath,
 * downloadManager and downloading, and the receiver reads them, so it must not run before that
 * method.
 */
package mobi.quasatec.ui.tv_controller

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import app.mvp2.BaseMvpController
import app.tv.controller.ConnectionErrorFragment
import app.tasks.MultiTaskRunnable
import app.movie.details.SplashView

import com.bluelinelabs.conductor.RouterTransaction

import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import mobi.quasatec.Application
import mobi.quasatec.data.model.Update
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.TvSplashPresenter

import moxy.presenter.InjectPresenter
import moxy.presenterScope

import java.io.File

class TvSplashController : BaseMvpController, SplashView {
    /**
     * Stores the flag in args under "IS_NEEDS_START_UPDATING", and onCreateView copies it into
     * presenter.updateChecked. With the no-argument constructor the key is absent, and
     * Bundle.getBoolean then returns false.
     */
    constructor(isNeedUpdateStart: Boolean) : super(Bundle().apply {
        this.putSerializable(
            "IS_NEEDS_START_UPDATING",
            isNeedUpdateStart
        )
    })
    constructor() : super()

    @InjectPresenter
    lateinit var presenter: TvSplashPresenter

    /**
     * The spinner shown during startup. startApkDownload hides it and shows horizontalProgressBar
     * in its place.
     */
    lateinit var progressBar: ProgressBar
    lateinit var horizontalProgressBar: ProgressBar
    lateinit var logo: AppCompatImageView

    /**
     * Used only as the base of the APK file name, giving "<appName>.apk" in the app's external
     * Downloads directory.
     */
    val appName = "Zona"
    /**
     * Set by startApkDownload before the download is queued, and read by downloadReceiver to build
     * the install URI.
     */
    var apkPath = ""
    var downloadManager: DownloadManager? = null
    // Read by the progress poller thread (MultiTaskRunnable 3) until the receiver clears it.
    @Volatile var downloading = false
    /**
     * The id returned by enqueue. The receiver queries DownloadManager by this id, not by the id
     * in the broadcast, so any completion broadcast makes it check the status of this download.
     */
    var downloadId: Long = 0

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val q = DownloadManager.Query()
            q.setFilterById(downloadId)
            val c = downloadManager?.query(q)
            // If the cursor is null or empty, or the status is pending, running or paused, nothing
            // happens and the receiver stays registered for the next broadcast.
            if (c != null && c.moveToFirst()) {
                val status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
                when (status) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        downloading = false
                        val installIntent = Intent(Intent.ACTION_VIEW)
                        installIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            val apkUri = FileProvider.getUriForFile(
                                applicationContext!!,
                                "mobi.quasatec.lite.provider", File(apkPath)
                            )
                            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            installIntent.setDataAndType(
                                apkUri,
                                "application/vnd.android.package-archive"
                            )
                        } else {
                            installIntent.setDataAndType(
                                Uri.fromFile(
                                    File(apkPath)
                                ),
                                "application/vnd.android.package-archive"
                            )
                        }
                        // Unregistering before the installer starts keeps later completion
                        // broadcasts from launching it again. The cursor is closed only in this
                        // branch and the failed one.
                        context?.unregisterReceiver(this)
                        c.close()
                        context!!.startActivity(installIntent)
                        // The splash is replaced as router root while the system installer runs in
                        // its own task.
                        openMainScreen()
                    }
                    // A failed download shows no message and goes straight to the main screen.
                    DownloadManager.STATUS_FAILED -> {
                        downloading = false
                        context!!.unregisterReceiver(this)
                        c.close()
                        openMainScreen()
                    }
                }
            }
        }
    }

    /**
     * Builds the presenter by hand from the application component's providers.
     * legacyFavoritesImporter is called directly rather than through get().
     */
    override fun injectDependencies() {
        Application.getComponent().run {
            presenter = TvSplashPresenter(
                zonaApiSwitcher = zonaApiProvider.get(),
                updateApiSwitcher = updateZonaApi.get(),
                downloadApiSwitcher = downloadZonaApi.get(),
                appDataManager = appDataManagerProvider.get(),
                httpClientForApi = httpClientForApi.get(),
                context = context,
                importInteractor = legacyFavoritesImporter(),
                sharefPrefsApiHost = apiHostPrefs.get(),
                sharedPrefsVastUri = vastUriPrefs.get(),
                imgDomainPrefs = sharedPreferencesProvider.get()
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater
            .inflate(R.layout.view_tv_controller_splash, container, false)
        // Keeps the TV screen awake during startup and download. onDetach turns this off again.
        view?.keepScreenOn = true
        presenter.updateChecked = args.getBoolean("IS_NEEDS_START_UPDATING")
        // horizontalProgressBar is only looked up in onAttach, so startApkDownload and setProgress
        // depend on the view having been attached first.
        logo = view.findViewById<AppCompatImageView>(R.id.tv_splashLogo)!!
        progressBar = view.findViewById<ProgressBar>(R.id.tv_progressBar)!!
        presenter.showLoadingProgress()
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        logo = view.findViewById<AppCompatImageView>(R.id.tv_splashLogo)!!
        horizontalProgressBar = view.findViewById<ProgressBar>(mobi.quasatec.lite.R.id.horizontalProgressBar)!!
        // Stays hidden until a download is queued or the first setProgress call.
        horizontalProgressBar.visibility = View.GONE
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // 1000 is the request code passed to requestPermissions in onUpdateAvailable.
        when (requestCode) {
            1000 -> {
                // An empty grantResults, as when the request is cancelled, is treated like a
                // denial.
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Storage access alone is not enough on O+. If installing unknown apps is not
                    // allowed, the user is sent to settings with code 6328 and the flow continues
                    // in onActivityResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!activity!!.packageManager.canRequestPackageInstalls()) {
                            startActivityForResult(
                                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES),
                                6328
                            )
                            return
                        }
                    }
                    // Hands control back to presenter.downloadUpdate instead of starting the
                    // download here.
                    presenter.downloadUpdate()
                } else {
                    Toast.makeText(activity!!, R.string.permission_storage, Toast.LENGTH_LONG)
                        .show()
                    openMainScreen()
                }
            }
        }
    }

    // Запускаем закачку на ui частью
    fun startApkDownload(update: Update) {
        val uri = Uri.parse(update.apkUrl)
        val request = DownloadManager.Request(uri)
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        // update.whatsNew must not be empty: last() throws NoSuchElementException on an empty
        // list.
        request.setTitle(update.whatsNew.last().title)
        request.setDescription(update.whatsNew.last().message)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setVisibleInDownloadsUi(true)
        var destination = activity!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        var fileName = "$appName.apk"
        destination = File(destination, fileName)
        // An APK left from an earlier download is deleted, so the new download is written to the
        // same path.
        if (destination.exists()) {
            destination.delete()
            fileName = "$appName.apk"
            destination = activity!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            destination = File(destination, fileName)
        }
        request.setDestinationUri(Uri.fromFile(destination))
        // Recorded before enqueue so the receiver can locate the finished file.
        apkPath = destination.absolutePath
        // The system service is fetched once and reused on later downloads.
        if (downloadManager == null) {
            downloadManager =
                activity!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        }
        downloadManager?.run {
            // downloading is set before the poller thread starts, so that thread starts out seeing
            // true.
            downloading = true
            downloadId = enqueue(request)
            horizontalProgressBar.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            // Registered on the activity. The receiver unregisters itself through the context it
            // is given in onReceive.
            activity!!.registerReceiver(
                downloadReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
            Thread(MultiTaskRunnable(this@TvSplashController, 3)).start()
        }
    }

    override fun handleApkIntent(apkIntent: Intent) {
        openMainScreen()
        startActivity(apkIntent)
    }

    /**
     * Switches to Dispatchers.Main, so this may be called from the background poller. d is written
     * directly as the bar's progress, so it must use the same scale as the bar's maximum.
     */
    override fun setProgress(d: Int) {
        presenter.presenterScope.launch {
            withContext(Dispatchers.Main) {
                if (horizontalProgressBar.visibility == View.GONE) {
                    horizontalProgressBar.visibility = View.VISIBLE
                }
                horizontalProgressBar.progress = d
            }
        }
    }

    override fun onUpdateAvailable(update: Update) {
        // Below M the download starts at once. Example on API 26 with storage granted but unknown
        // sources blocked: the settings screen opens with 6328, and the download starts only after
        // onActivityResult sees the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1000
                )
                return
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!activity!!.packageManager.canRequestPackageInstalls()) {
                        startActivityForResult(
                            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES),
                            6328
                        )
                        return
                    }
                }
            }
        }
        startApkDownload(update)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 6328 is only requested on O+. A refusal shows a toast and continues to the main
            // screen without the update.
            6328 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (activity!!.packageManager.canRequestPackageInstalls()) {
                        presenter.downloadUpdate()
                    } else {
                        Toast.makeText(activity!!, R.string.permission_resource, Toast.LENGTH_LONG)
                            .show()
                        openMainScreen()
                    }
                }
            }
            // The extra "UPDATE_ANSWER_BUNDLE" decides the outcome: true starts the update and
            // returns. A null data or a false answer falls through to openMainScreen.
            32948 -> {
                // если ответ да, запускаем обновление, иначе продолжаем работу с приложением
                if (data != null) {
                    if (data.extras?.getBoolean("UPDATE_ANSWER_BUNDLE", false)!!) {
                        presenter.downloadUpdate()
                        return
                    }
                    Log.d("update_dialog", "call runMainController")
                }
                openMainScreen()
            }
            else -> return
        }
    }

    /**
     * setRoot replaces the whole back stack, so the splash and any error controller pushed on it
     * are removed. Running on Main through presenterScope lets the receiver and background callers
     * use this method.
     */
    override fun openMainScreen() {
        presenter.presenterScope.launch {
            withContext(Dispatchers.Main) {
                val controller = TvMainController()
                val transaction = RouterTransaction.with(controller)
                transaction.pushChangeHandler(HorizontalChangeHandler())
                router.setRoot(transaction)
            }
        }
    }

    /**
     * Only shows a toast. Navigation is left to the presenter's other calls.
     */
    override fun showUpdateError() {
        Toast.makeText(activity!!, R.string.update_check_error, Toast.LENGTH_LONG).show()
    }

    /**
     * The logo fades from transparent to opaque over 900 ms, and fillAfter keeps it opaque. The
     * fade runs on every call, whatever isVisible is.
     */
    override fun showSplash(isVisible: Boolean) {
        progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 900
        anim.fillAfter = true
        logo.startAnimation(anim)
    }

    /**
     * Pushes the error controller above the splash rather than replacing it, with a 1000 ms fade
     * in. Its targetController is this splash controller.
     */
    override fun showConnectionError() {
        router?.let { router ->
            val controller = ConnectionErrorFragment(
                resources!!.getString(R.string.connection_error_description),
                resources!!.getString(R.string.try_to_connect)
            )
            controller.targetController = this
            val transaction = RouterTransaction.with(controller)
            transaction.pushChangeHandler(FadeChangeHandler(1000))
            transaction.popChangeHandler(FadeChangeHandler())
            router.pushController(transaction)
        }
    }

    /**
     * The same flow as showConnectionError, but the description comes from the given string
     * resource id.
     */
    override fun showErrorMessage(msgId: Int) {
        router?.let { router ->
            val controller = ConnectionErrorFragment(
                resources!!.getString(msgId),
                resources!!.getString(R.string.try_to_connect)
            )
            controller.targetController = this
            val transaction = RouterTransaction.with(controller)
            transaction.pushChangeHandler(FadeChangeHandler(1000))
            transaction.popChangeHandler(FadeChangeHandler())
            router.pushController(transaction)
        }
    }

    /**
     * Undoes the keepScreenOn set in onCreateView before the base class detaches.
     */
    override fun onDetach(view: View) {
        view.keepScreenOn = false
        super.onDetach(view)
    }
}
