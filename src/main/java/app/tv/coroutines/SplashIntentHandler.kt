/*
 * Passes the splash screen's intent to the view's handleApkIntent and does nothing else.
 */
package app.tv.coroutines

import android.content.Intent
import mobi.quasatec.mvp.presenter.tv_presenter.TvSplashPresenter

class SplashIntentHandler constructor(val presenter: TvSplashPresenter,
                                                val intent: Intent) {
    suspend fun handle() {
        presenter.viewState.handleApkIntent(intent)
    }
}
