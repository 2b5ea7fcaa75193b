/*
 * Episode click callback: disabled episodes are ignored, enabled ones go to the presenter's view
 * state, which must be a SeasonsView or the cast throws.
 */
package app.player.listeners2

import mobi.quasatec.data.model.Episode
import mobi.quasatec.mvp.presenter.player.PlayerSeasonsPresenter
import mobi.quasatec.ui.controller.player.PlayerSeasonsController

class PlayerSeasonsEpisodeClickHandler(
    private val controller: PlayerSeasonsController
) : (Episode) -> Unit {

    override fun invoke(episode: Episode) {
        if (episode.isEnable) {
            val view = controller.presenter.viewState as PlayerSeasonsPresenter.SeasonsView
            view.showEpisode(episode)
        }
    }
}
