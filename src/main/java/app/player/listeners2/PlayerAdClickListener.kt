/*
 * On a tapped ad, opens its click-through address with an ACTION_VIEW intent; other ad events are
 * ignored.
 */
package app.player.listeners2

import android.content.Intent
import android.net.Uri

import com.google.ads.interactivemedia.v3.api.AdEvent

import mobi.quasatec.ui.controller.player.PlayerChannelsController

class PlayerAdClickListener(
    private val controller: PlayerChannelsController
) : AdEvent.AdEventListener {

    override fun onAdEvent(event: AdEvent) {
        if (event.type == AdEvent.AdEventType.TAPPED) {
            val ad = event.ad
            val c = ad.javaClass
            try {
                // Looked up by reflection on the ad's runtime class; a missing method or null
                // result throws and is only printed.
                val m = c.getDeclaredMethod("getClickThruUrl")
                val adURL = m.invoke(ad) as String
                controller.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(adURL)))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
