/*
 * Handles player button clicks and chooses the behaviour by the action code given at construction.
 */
package app.player.listeners

import android.view.View
import mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController

class TvPlayerClickListener(
    private val controller: TvPlayerController,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            // Action 0 zeroes the controller's saved position, stores the current playback
            // position through the presenter (0 when there is no player), pauses, then moves to
            // the previous episode.
            0 -> {
                controller.savePosition = 0L
                with(controller.presenter) {
                    savePosition(position = controller.player?.currentPosition ?: 0L)
                    controller.player?.pause()
                    previousEpisode()
                }
            }
            else -> {
                with(controller) {
                    // Any other code shows the details only when a movie is set.
                    presenter.movie?.let {
                        presenter.viewState.showMovieDetails(
                            movie = it,
                            episode = presenter.currentEpisode,
                            seasons = presenter.seasons
                        )
                    }
                }
            }
        }
    }
}
