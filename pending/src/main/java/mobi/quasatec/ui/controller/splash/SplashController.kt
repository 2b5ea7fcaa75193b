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

import c0.a_2
import c3.m_2
import d3.e_2

import di.AppComponent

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
 * Views are bound in c4; using them before that throws, since lateinit properties fail on access
 * before they are set.
 */
class SplashController : BaseMvpController(), SplashPresenter.SplashView {

    lateinit var logo: AppCompatImageView
    lateinit var progressBar: ProgressBar
    lateinit var horizontalProgressBar: ProgressBar

    @InjectPresenter
    lateinit var presenter: SplashPresenter

    override fun injectDependencies() {
        val comp = Application.getComponent() as AppComponent.Impl
        presenter = SplashPresenter(comp.authUseCase.get(), comp.updateData.get(),
                                               comp.logoutUseCase.get(), comp.checkAuth.get(),
                                               comp.configPreferences.get(), comp.protoService.get(),
                                               comp.splashImpressionUseCase(), comp.storeAuthIdUseCase.get(),
                                               comp.configUseCase.get(), comp.serviceSecurity.get(),
                                               comp.updateDownloader.get())
    }

    override fun hideLoading() {
        val transaction = m_2(MainController())
        transaction.e("main")
        transaction.d(e_2())
        l?.M(transaction)
    }

    @Suppress("DEPRECATION")
    override fun X3(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            32948 -> {
                // A null intent, missing extras or an absent flag all count as declining, so the
                // splash simply finishes.
                if (data?.extras?.getBoolean("UPDATE_ANSWER_BUNDLE", false) == true) {
                    // From API 23 the storage permission must be granted at runtime first; older
                    // versions grant it at install.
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

    override fun c4(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_controller_splash, container, false)

        // Set before startSplash is launched so the presenter sees it; a missing entry leaves
        // update null.
        presenter.update = a.getSerializable("IS_NEEDS_START_UPDATING") as Update?
        logo = view.findViewById(R.id.splash_logo_iv)
        progressBar = view.findViewById(R.id.progress_bar)
        horizontalProgressBar = view.findViewById(R.id.horizontal_progress_bar)

        // Runs in the presenter's scope, so the work is tied to the presenter rather than to this
        // view.
        presenter.presenterScope.launch {
            presenter.startSplash()
        }

        return view
    }

    override fun showError(errorCode: Int) {
        val transaction = m_2(ConnectionErrorController(999999993))
        transaction.d(e_2())
        l?.M(transaction)
    }

    @Suppress("DEPRECATION")
    override fun g4(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // Must match the request code passed to k4 in showDownloadPrompt.
        if (requestCode == 1000) {
            // An empty result, as from an interrupted request, is treated as a denial.
            if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                presenter.startUpdateFlow()
            } else {
                Toast.makeText(O3()!!, R.string.permission_storage, Toast.LENGTH_LONG).show()
                // Without the permission the update is dropped and the app continues to
                // MainController.
                hideLoading()
            }
        }
    }

    override fun startActivity(intentApk: Intent) {
        s4(intentApk)
        // Once the APK intent is handed off, the splash does not wait and finishes.
        presenter.finishSplash()
    }

    override fun unregisterReceiver(broadcastReceiver: BroadcastReceiver) {
        O3()?.unregisterReceiver(broadcastReceiver)
    }

    override fun updateProgress(progress: Int) {
        horizontalProgressBar.progress = progress
    }

    override fun registerReceiver(broadcastReceiver: BroadcastReceiver) {
        // Only download-complete broadcasts arrive; each registration needs a matching
        // unregisterReceiver call.
        O3()?.registerReceiver(broadcastReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun showSplashState() {
        val anim = AlphaAnimation(0f, 1f)
        anim.duration = 900
        // Keeps the logo fully opaque after the 900 ms fade instead of reverting to transparent.
        anim.fillAfter = true
        logo.startAnimation(anim)
    }

    @Suppress("DEPRECATION")
    override fun showDownloadPrompt() {
        val permissionCheck = a_2.a(O3()!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permissionCheck == PackageManager.PERMISSION_DENIED) {
            k4(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1000)
        } else {
            presenter.startUpdateFlow()
        }
    }

    override fun showProgress() {
        // Hides the spinner; the horizontal bar is shown separately in showDownloadStarted.
        progressBar.visibility = View.GONE
    }

    override fun showDownloadStarted() {
        horizontalProgressBar.visibility = View.VISIBLE
    }

    override fun Z3(view: View) {
        // The screen stays on from here until f4 clears the flag.
        view.keepScreenOn = true
        super.Z3(view)
    }

    override fun setProgressVisible(isProgressActive: Boolean) {
        progressBar.visibility = if (isProgressActive) View.VISIBLE else View.GONE
    }

    override fun f4(view: View) {
        view.keepScreenOn = false
        super.f4(view)
    }
}
