/*
 * Applies a chosen resize mode by storing it on the presenter and then pushing it to the
 * presenter's view state.
 */
package app.player.listeners

import kotlin.jvm.internal.Lambda
import mobi.quasatec.data.model.ResizeMode
import mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController

class ResizeModeHandler(private val controller: TvPlayerController) : Lambda<Unit>(1), (ResizeMode) -> Unit {
    override fun invoke(mode: ResizeMode) {
        controller.presenter.resizeMode = mode
        controller.presenter.viewState.setResizeMode(resizeMode = mode)
    }
}
