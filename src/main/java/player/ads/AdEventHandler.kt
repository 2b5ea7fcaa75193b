/*
 * Reacts to IMA ad events through a URL holder shared with the error listener. LOADED stores the
 * click-through URL, mutes audio and reports the load; STARTED reports the ad as shown; TAPPED
 * opens the URL; ALL_ADS_COMPLETED picks a stream, unmutes and reports completion.
 */
package player.ads

import android.content.Intent
import android.net.Uri

import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdEvent

import kotlin.jvm.internal.Ref

import mobi.quasatec.ui.controller.player.new_player.PlayerController

class AdEventHandler(private val currentAdUrl: Ref.ObjectRef<String>, private val controller: PlayerController): AdEvent.AdEventListener {
    override fun onAdEvent(adEvent: AdEvent) {
        if (adEvent.type == AdEvent.AdEventType.LOADED) {
            val ad: Ad = adEvent.ad
            // The click-through URL is read through reflection
            currentAdUrl.element = try {
                // getDeclaredMethod only finds a method declared by the ad's exact runtime class;
                // a failed lookup, call or cast leaves the URL empty.
                ad.javaClass.getDeclaredMethod("getClickThruUrl").invoke(ad) as String
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            controller.presenter.muteAudio(true)
            controller.presenter.reportAdLoaded(currentAdUrl.element)
        }

        if (adEvent.type == AdEvent.AdEventType.STARTED) {
            controller.presenter.reportAdShown(currentAdUrl.element)
        }

        if (adEvent.type == AdEvent.AdEventType.TAPPED) {
            val ad = adEvent.ad
            val adClass = ad.javaClass
            try {
                // Read again rather than taken from currentAdUrl; on failure the tap is ignored.
                val url = adClass.getDeclaredMethod("getClickThruUrl").invoke(ad) as String
                controller.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (adEvent.type == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
            controller.presenter.chooseStream()
            controller.presenter.muteAudio(false)
            controller.presenter.yandexMetrics.sendAdCompleted(currentAdUrl.element, controller.presenter.mediaType)
        }
    }
}
