/*
 * Runs the splash startup sequence on the IO dispatcher: it fetches update info, then branches on
 * whether the presenter holds an update. With an update, it loads and stores app data, fetches the
 * image server URL and opens the update dialog. Without one, it checks availability, saves the app
 * type, loads app data, fetches the image URL and runs the update check. presenter.updateChecked
 * is set at the end of each branch and keeps either branch from running twice.
 */
package app.splash.coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mobi.quasatec.data.model.AppData
import mobi.quasatec.mvp.presenter.splash.SplashPresenter
import moxy.presenterScope

class SplashStartCoroutine(private val presenter: SplashPresenter) {
    suspend fun run() {

        presenter.viewState.setProgressVisible(true)

        withContext(Dispatchers.IO) {

            async {
                // The async block is awaited at once, so the fetch finishes before
                // presenter.update is read.
                presenter.fetchUpdateInfo()
            }.await()

            val s = presenter.update

            if(s != null) {

                if (!presenter.updateChecked) {
                    presenter.update = s
                    // The legacy import and the app data come first, so declining the offer opens a
                    // working main screen.
                    presenter.waitLeftProgressAnimationToStartActivity()
                    // Load errors here are only printed, so the update dialog still opens after a
                    // failed load.
                    AppDataLoadJob(presenter, { it.printStackTrace() }, { appData: AppData -> presenter.appDataManager.storeData(appData) }).run()
                    ImageServerUrlFetcher(presenter).run()

                    // The dialog is launched in the presenter's scope and not awaited, so
                    // updateChecked becomes true before the user answers.
                    presenter.presenterScope.launch { presenter.showUpdateDialogSuspend() }
                    presenter.updateChecked = true
                }
            } else {

                if (!presenter.updateChecked) {
                    presenter.checkUpdateAvailable()

                    withContext(Dispatchers.IO) {
                        presenter.saveAppType()
                    }

                    withContext(Dispatchers.IO) {
                        presenter.waitLeftProgressAnimationToStartActivity()
                    }

                    val storeAppData = { appData: AppData ->
                        presenter.appDataManager.storeData(appData)
                    }

                    // Errors are reported to the view on the main thread
                    var loadFailed = false
                    // Sets the flag read after the load, then shows error code 0 on the main
                    // thread.
                    val splashErrorHandler: suspend (Throwable) -> Unit = {
                        loadFailed = true
                        withContext(Dispatchers.Main) {
                            presenter.viewState.showError(0)
                        }
                    }

                    // A failed load returns before updateChecked is set, so a later run repeats
                    // the whole check sequence.
                    withContext(Dispatchers.IO) {
                        AppDataLoadJob(
                            presenter,
                            splashErrorHandler,
                            storeAppData
                        ).run()
                    }
                    // The error screen stays up: its retry starts the splash again.
                    if (loadFailed) return@withContext

                    withContext(Dispatchers.IO) {
                        ImageServerUrlFetcher(presenter).run()
                    }

                    val onCompleteCallback2: suspend () -> Unit = {
                        withContext(Dispatchers.Main) {
                            presenter.viewState.hideLoading()
                        }
                    }

                    val onFailureCallback2: suspend () -> Unit = {
                        withContext(Dispatchers.Main) {
                            presenter.viewState.hideLoading()
                        }
                    }

                    withContext(Dispatchers.IO) {

                        // Both callbacks only hide loading, so loading ends whether or not an
                        // update is found.
                        UpdateCheckJob(
                            presenter = presenter,
                            onNoUpdate = onCompleteCallback2,
                            onNewUpdate = onFailureCallback2
                        ).run()

                    }

                    presenter.updateChecked = true

                }
            }
        }
    }
}
