/*
 * Supplies one IMA ads loader, kept on the controller. The first call builds it with a 10-second
 * preload timeout and with event and error listeners that share one URL holder. Every call
 * attaches the controller's current player before returning the loader.
 */
package player.ads

import kotlin.jvm.internal.Ref

import mobi.quasatec.ui.controller.player.new_player.PlayerController

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.ads.AdsLoader

class AdsLoaderProvider(private val controller: PlayerController): AdsLoader.Provider {
    override fun getAdsLoader(adsConfiguration: MediaItem.AdsConfiguration): AdsLoader {
        // Shared with the ad listeners, which update it when an ad is loaded
        val currentAdUrl = Ref.ObjectRef<String>()
        currentAdUrl.element = ""
        // Later calls reuse the existing loader, so the holder made on those calls reaches no
        // listener.
        if (controller.overlayController == null) {
            val context = controller.applicationContext!!
            val applicationContext = context.applicationContext

            val eventHandler = AdEventHandler(
                currentAdUrl = currentAdUrl,
                controller = controller
            )
            val errorHandler = AdErrorHandler(controller = controller, currentAdUrl = currentAdUrl)

            controller.overlayController = ImaAdsLoader.Builder(applicationContext)
                .setAdPreloadTimeoutMs(10000L)
                .setAdErrorListener(errorHandler)
                .setAdEventListener(eventHandler)
                .build()
        }
        controller.overlayController?.setPlayer(controller.exoPlayer)
        return controller.overlayController!!
    }
}
