package player.ads

import kotlin.jvm.internal.Ref

import mobi.quasatec.ui.controller.player.new_player.PlayerController

import app.media.flac.j1

class AdsLoaderProvider(private val controller: PlayerController): a6.b.b {
    override fun getAdsLoader(adsConfiguration: j1.b): a6.b {
        // Shared with the ad listeners, which update it when an ad is loaded
        val currentAdUrl = Ref.ObjectRef<String>()
        // Starts empty so listeners always read a non-null string, even before any LOADED event.
        currentAdUrl.element = ""
        // Built only once per controller. Later calls reuse it, so its handlers keep the URL
        // holder from the first call.
        if (controller.overlayController == null) {
            val context = controller.application!!
            val applicationContext = context.applicationContext

            val options = c5.b.a()

            val eventHandler = AdEventHandler(
                currentAdUrl = currentAdUrl,
                controller = controller
            )
            val errorHandler = AdErrorHandler(controller = controller, currentAdUrl = currentAdUrl)

            controller.overlayController = c5.b(
                applicationContext,
                c5.c.a(10000L, -1, -1, true, true, -1, errorHandler, eventHandler, false),
                options
            )
        }
        // Binds the current player on every call, even when the instance is reused.
        controller.overlayController?.i(controller.exoPlayer)
        return controller.overlayController!!
    }
}
