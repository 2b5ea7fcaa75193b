/*
 * Episode click handler that asks the seasons view state to open the episode, ignoring episodes
 * whose isEnable is false.
 */
package player

import mobi.quasatec.data.model.Episode
import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerSeasonsPresenter
import mobi.quasatec.ui.tv_controller.player.TvPlayerSeasonsController

class EpisodeClickLambda(private val controller: TvPlayerSeasonsController) : (Episode) -> Unit {
    override fun invoke(episode: Episode) {
        if (episode.isEnable) {
            val presenter = controller.presenter
            (presenter.viewState as TvPlayerSeasonsPresenter.TvPlayerSeasonsView).openEpisode(episode)
        }
    }
}
