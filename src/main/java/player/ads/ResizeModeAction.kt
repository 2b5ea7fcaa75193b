/*
 * Callback that stores a chosen resize mode on the presenter and applies it to the view state.
 */
package player.ads

import mobi.quasatec.data.model.ResizeMode
import mobi.quasatec.ui.controller.player.new_player.PlayerController

class ResizeModeAction(private val controller: PlayerController): Function1<ResizeMode, Unit> {
    override fun invoke(resizeMode: ResizeMode) {
        controller.presenter.apply {
            this.resizeMode = resizeMode
            viewState.setResizeMode(resizeMode)
        }
    }
}
