/*
 * A function object that hands each intent it is called with to the profile view state to open.
 */
package tvprofile.jobs

import android.content.Intent

import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvProfilePresenter

class IntentLaunchAction(
    private val presenter: TvProfilePresenter
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        presenter.viewState.openIntent(intent)
    }
}
