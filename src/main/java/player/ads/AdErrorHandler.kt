/*
 * Listens for IMA ad errors and returns the player to its stream: audio is unmuted, the failure is
 * reported, then the presenter chooses a stream.
 */
package player.ads

import com.google.ads.interactivemedia.v3.api.AdErrorEvent

import kotlin.jvm.internal.Ref

import mobi.quasatec.ui.controller.player.new_player.PlayerController

class AdErrorHandler(private val controller: PlayerController, private val currentAdUrl: Ref.ObjectRef<String>) : AdErrorEvent.AdErrorListener {
    override fun onAdError(adErrorEvent: AdErrorEvent) {
        controller.presenter.muteAudio(false)

        // The URL stays empty unless an earlier LOADED event stored one.
        controller.presenter.checkUrls(currentAdUrl.element, "Error message: ${adErrorEvent.error.message}, AdErrorCode: ${adErrorEvent.error.errorCode}, AdErrorType: ${adErrorEvent.error.errorType}")

        controller.presenter.chooseStream()
    }
}
