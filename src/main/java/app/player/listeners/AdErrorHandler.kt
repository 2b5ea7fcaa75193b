package app.player.listeners

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import kotlin.jvm.internal.Ref
import mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController

class AdErrorHandler(private val controller: TvPlayerController, private val currentAdUrl: Ref.ObjectRef<String>) :
    AdErrorEvent.AdErrorListener {
    override fun onAdError(event: AdErrorEvent) {
        controller.presenter.muteAudio(isMute = false)
        // Audio is unmuted first; the error's message, code and type travel in errorMessage next
        // to the last recorded ad URL.
        controller.presenter.checkUrls(
            adUrl = currentAdUrl.element,
            errorMessage = "Error message: ${event.error.message}, AdErrorCode: ${event.error.errorCode}, AdErrorType: ${event.error.errorType}"
        )
    }
}
