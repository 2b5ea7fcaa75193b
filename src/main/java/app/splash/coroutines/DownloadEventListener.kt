package app.splash.coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mobi.quasatec.data.OnAttachmentDownloadListener
import mobi.quasatec.mvp.presenter.splash.SplashPresenter
import moxy.presenterScope

/** Shows the progress of the APK the download client reads (before Lollipop). */
class DownloadEventListener(private val presenter: SplashPresenter) : OnAttachmentDownloadListener {

    override fun onAttachmentDownloadUpdate(percent: Int) {
        presenter.presenterScope.launch(Dispatchers.Main) { presenter.viewState.updateProgress(percent) }
    }

    override fun onAttachmentDownloadedSuccess() {}

    override fun onAttachmentDownloadedError() {}

    override fun onAttachmentDownloadedFinished() {}
}
