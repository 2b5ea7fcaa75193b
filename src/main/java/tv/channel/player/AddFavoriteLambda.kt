/*
 * Saves the presenter's current channel as a favorite through its repository; failures are logged
 * and shown to the user instead.
 */
package tv.channel.player

import android.util.Log
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerChannelPresenter

class AddFavoriteLambda(private val presenter: TvPlayerChannelPresenter) {

    suspend operator fun invoke() {
        try {
            presenter.repository.addToSavedTvs(presenter.currentChannel)
            // Runs only if the save did not throw, so the button reflects a completed save.
            presenter.viewState.initFavoriteButton(
                presenter.context,
                true
            )
        } catch (e: Exception) {
            Log.e("Favorite error", "message=${e.message}, " + presenter.context.getString(R.string.error_favorite))
            e.printStackTrace()
            presenter.viewState.showMessage(presenter.context.getString(R.string.error_favorite))
        }
    }
}
