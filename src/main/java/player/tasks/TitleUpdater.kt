/*
 * When isInitialEpisode is true, stops the loading indicator and passes the movie name to
 * showErrorMessage, adding the episode title for serials and an empty string otherwise.
 */
package player.tasks

import mobi.quasatec.mvp.presenter.player.new_player.PlayerPresenter

class TitleUpdater(private val presenter: PlayerPresenter) {
    fun update() {
        if (presenter.isInitialEpisode) {
            presenter.viewState.setLoading(false)
            presenter.viewState.showErrorMessage(
                presenter.movie?.name.orEmpty(),
                if (presenter.movie?.serial == true) presenter.currentEpisodeTitle else ""
            )
        }
    }
}
