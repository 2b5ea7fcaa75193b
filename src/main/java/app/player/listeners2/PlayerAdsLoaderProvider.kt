/*
 * Supplies the player's IMA ads loader, creating it on first request and keeping it in the
 * controller's disposable field so later requests reuse the same instance.
 */
package app.player.listeners2

import mobi.quasatec.ui.controller.player.PlayerChannelsController

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.ads.AdsLoader

class PlayerAdsLoaderProvider(
    private val controller: PlayerChannelsController
) : AdsLoader.Provider {

    override fun getAdsLoader(adTagUri: MediaItem.AdsConfiguration) : AdsLoader {
        if (controller.disposable == null) {
            val context = controller.activity!!

            controller.disposable = ImaAdsLoader.Builder(context.applicationContext)
                .setAdPreloadTimeoutMs(10_000L)
                .setAdEventListener(PlayerAdClickListener(controller))
                .build()
        }

        // Runs on every request, so a reused loader is attached to whichever player the controller
        // holds now.
        controller.disposable?.setPlayer(controller.player)

        return controller.disposable!!
    }
}
