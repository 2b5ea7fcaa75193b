/*
 * Runs the startup screen and carries out the presenter's view commands. onCreateView binds the
 * views, copies any pending Update from args into presenter.update and launches startSplash, after
 * which the presenter drives the screen through the SplashView methods. The screen ends by
 * replacing the router root: hideLoading opens MainController and showError opens a
 * connection-error screen. An update goes through showUpdateDialog, then the dialog's answer in
 * onActivityResult, then a storage-permission check on API 23 and up, then
 * presenter.startUpdateFlow; the remaining callbacks handle download progress, the completion
 * receiver and the install intent.
 */
package mobi.quasatec.ui.controller.splash

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView

import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler
import mobi.quasatec.ui.controller.dialogs.helpfull.UpdateDialog

import kotlinx.coroutines.launch

import mobi.quasatec.Application
import mobi.quasatec.data.model.Update
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.splash.SplashPresenter
import mobi.quasatec.ui.controller.main.MainController

import moxy.presenter.InjectPresenter
import moxy.presenterScope

import app.mvp2.BaseMvpController
import app.ui.click.ConnectionErrorController

/**
 * Views are bound in onCreateView; using them before that throws, since lateinit properties fail on access
 * before they are set.
 */
class SplashController : BaseMvpController(), SplashPresenter.SplashView {

    lateinit var logo: AppCompatImageView
    lateinit var progressBar: ProgressBar
    lateinit var horizontalProgressBar: ProgressBar

    @InjectPresenter
    lateinit var presenter: SplashPresenter

    /**
     * Builds the presenter from the application component and stores it in the injected field. The
     * Moxy binder's providePresenter returns this same instance, so the lateinit field must be set
     * before Moxy asks for it.
     */
    override fun injectDependencies() {
        val comp = Application.getComponent()
        presenter = SplashPresenter(comp.zonaApiProvider.get(), comp.updateZonaApi.get(),
                                               comp.downloadZonaApi.get(), comp.appDataManagerProvider.get(),
                                               comp.httpClientForApi.get(), comp.context,
                                               comp.legacyFavoritesImporter(), comp.versionTypePrefs.get(),
                                               comp.apiHostPrefs.get(), comp.vastUriPrefs.get(),
                                               comp.sharedPreferencesProvider.get())
    }

    override fun hideLoading() {
        // setRoot replaces the whole back stack, so back does not return to the splash; the "main"
        // tag lets the main controller be found by tag later.
        val transaction = RouterTransaction.with(MainController())
        transaction.tag("main")
        transaction.pushChangeHandler(HorizontalChangeHandler())
        router.setRoot(transaction)
    }

    override fun showUpdateDialog(update: Update) {
        // Kept for startUpdateFlow; the dialog answers with request 32948 in onActivityResult.
        presenter.update = update
        val dialog = UpdateDialog()
        dialog.targetController = this
        // Over the splash, which stays attached: a rebuilt splash view would drop the kept update.
        router.pushController(RouterTransaction.with(dialog).pushChangeHandler(SimpleSwapChangeHandler(false)))
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            32948 -> {
                // A missing intent, missing extras or an absent key all count as declining, which
                // ends the splash through finishSplash.
                if (data?.extras?.getBoolean("UPDATE_ANSWER_BUNDLE", false) == true) {
                    // From API 23 storage access is a runtime permission, so accepting goes first
                    // through showDownloadPrompt by way of the presenter's view state; older
                    // versions start the update at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        presenter.viewState.showDownloadPrompt()
                    } else {
                        presenter.startUpdateFlow()
                    }
                } else {
                    presenter.finishSplash()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_controller_splash, container, false)

        // The cast accepts null, so a missing argument clears presenter.update rather than
        // failing.
        presenter.update = args.getSerializable("IS_NEEDS_START_UPDATING") as Update?
        logo = view.findViewById(R.id.splash_logo_iv)
        progressBar = view.findViewById(R.id.progress_bar)
        horizontalProgressBar = view.findViewById(R.id.horizontal_progress_bar)

        // Runs in the presenter's coroutine scope, not the view's, and each new view creation
        // launches startSplash again.
        presenter.presenterScope.launch {
            presenter.startSplash()
        }

        return view
    }

    override fun showError(errorCode: Int) {
        val transaction = RouterTransaction.with(ConnectionErrorController(999999993))
        transaction.pushChangeHandler(HorizontalChangeHandler())
        router.setRoot(transaction)
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Must match the request code passed to requestPermissions in showDownloadPrompt.
        if (requestCode == 1000) {
            // An empty result array counts as denial: the user sees a toast and the app goes on to
            // the main screen without updating.
            if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                presenter.startUpdateFlow()
            } else {
                Toast.makeText(activity!!, R.string.permission_storage, Toast.LENGTH_LONG).show()
                hideLoading()
            }
        }
    }

    /**
     * The installer is started first and the splash is finished right after, whatever the
     * install's outcome.
     */
    override fun startInstallActivity(intentApk: Intent) {
        startActivity(intentApk)
        presenter.finishSplash()
    }

    override fun unregisterReceiver(broadcastReceiver: BroadcastReceiver) {
        activity?.unregisterReceiver(broadcastReceiver)
    }

    override fun updateProgress(progress: Int) {
        horizontalProgressBar.progress = progress
    }

    /**
     * Registered on the host activity, so unregisterReceiver must run against that same activity;
     * with no activity attached both calls do nothing.
     */
    override fun registerReceiver(broadcastReceiver: BroadcastReceiver) {
        activity?.registerReceiver(broadcastReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun showSplashState() {
        // Fades the logo from transparent to opaque over 900 ms; fillAfter keeps it opaque after
        // the animation ends instead of snapping back.
        val anim = AlphaAnimation(0f, 1f)
        anim.duration = 900
        anim.fillAfter = true
        logo.startAnimation(anim)
    }

    @Suppress("DEPRECATION")
    override fun showDownloadPrompt() {
        // activity!! throws if the controller is not attached. Request code 1000 is answered in
        // onRequestPermissionsResult; if permission is already granted the update starts directly.
        val permissionCheck = ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permissionCheck == PackageManager.PERMISSION_DENIED) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1000)
        } else {
            presenter.startUpdateFlow()
        }
    }

    override fun showProgress() {
        progressBar.visibility = View.GONE
    }

    override fun showDownloadStarted() {
        horizontalProgressBar.visibility = View.VISIBLE
    }

    override fun onAttach(view: View) {
        // The screen stays on from here until onDetach clears the flag.
        view.keepScreenOn = true
        super.onAttach(view)
    }

    override fun setProgressVisible(isProgressActive: Boolean) {
        progressBar.visibility = if (isProgressActive) View.VISIBLE else View.GONE
    }

    override fun onDetach(view: View) {
        view.keepScreenOn = false
        super.onDetach(view)
    }
}
