/*
 * Reacts to IMA ad events for the TV player. On load it saves the ad's click-through URL in the
 * Ref.ObjectRef passed in, mutes audio and reports the load. On start it reports the show with
 * that saved URL, on tap it opens the URL, and once all ads complete it chooses the stream and
 * unmutes.
 */
package app.player.listeners

import android.content.Intent
import android.net.Uri
import com.google.ads.interactivemedia.v3.api.AdEvent
import java.lang.reflect.Method
import kotlin.jvm.internal.Ref
import mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController

class AdEventHandler(private val currentAdUrl: Ref.ObjectRef<String>, private val controller: TvPlayerController) : AdEvent.AdEventListener {

    override fun onAdEvent(event: AdEvent) {
        with(event) {
            if (type == AdEvent.AdEventType.LOADED) {
                val clickThroughUrl = try {
                    // The URL is read through reflection; if the method is missing or the call
                    // fails, the empty string is saved and reported instead.
                    ad.javaClass.getDeclaredMethod("getClickThruUrl").invoke(ad) as String
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    ""
                }
                currentAdUrl.element = clickThroughUrl
                controller.presenter.muteAudio(isMute = true)
                controller.presenter.reportAdLoaded(adUrl = currentAdUrl.element)
            }
            if (type == AdEvent.AdEventType.STARTED) {
                controller.presenter.reportAdShown(adUrl = currentAdUrl.element)
            }
            if (type == AdEvent.AdEventType.TAPPED) {
                val adClass = ad.javaClass
                try {
                    // The URL is looked up again here rather than read from currentAdUrl; any
                    // failure only prints the stack trace, and no activity starts.
                    val clickThroughUrlMethod: Method = adClass.getDeclaredMethod("getClickThruUrl")
                    val clickThroughUrl = clickThroughUrlMethod.invoke(ad) as String
                    controller.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(clickThroughUrl)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            if (type == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
                controller.presenter.chooseStream()
                controller.presenter.muteAudio(isMute = false)
            }
        }
    }
}
