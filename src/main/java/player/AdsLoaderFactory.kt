/*
 * Supplies ExoPlayer with IMA ads loaders for two kinds of player controller, chosen by type. Type
 * 0 builds a fresh loader on every call. Its inline listeners hide the progress bar, toggle
 * volume, open click-through pages, report ad starts and errors to analytics, and re-add
 * tvAdHelper as a player listener once all ads finish. That loader is then stored in
 * overlayManager. Any other type builds its loader once with AdEventHandler and AdErrorHandler,
 * keeps it in overlayController and reuses it afterwards. Both branches attach the controller's
 * player before returning the loader.
 */
package player

import android.view.View
import app.mvp2.BaseMvpController
import app.player.listeners.AdErrorHandler
import app.player.listeners.AdEventHandler
import app.analytics.AdType
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.ads.AdsLoader
import kotlin.jvm.internal.Ref
import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerChannelPresenter
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController

class AdsLoaderFactory(private val player: BaseMvpController, private val type: Int): AdsLoader.Provider {
    override fun getAdsLoader(mediaItem: MediaItem.AdsConfiguration): AdsLoader {
        // With type 0, player must be a TvPlayerChannelController; with any other value it must be
        // a TvPlayerController. A mismatch throws ClassCastException.
        return when(type) {
            0 -> {
                // The !! throws if activity returns null.
                val context = (player as TvPlayerChannelController).activity!!.applicationContext
                var adEventListener: AdEvent.AdEventListener? = null
                var adErrorListener: AdErrorEvent.AdErrorListener? = null
                val controller = player
                // Shared by both lambdas: the event listener writes it on LOADED and the error
                // listener reads it. An error therefore reports the last loaded ad's click-through
                // URL, or an empty string if no ad has loaded yet.
                var currentAdUrl: String = ""
                adEventListener = AdEvent.AdEventListener { adEvent ->
                    if (adEvent.type == AdEvent.AdEventType.LOADED) {
                        // This pairs with the adjustVolume(false) on ALL_ADS_COMPLETED. Both
                        // happen only while zen mode is off.
                        if (controller.isZenModeOff()) controller.adjustVolume(true)
                        controller.progressBar.visibility = View.INVISIBLE
                        val ad: Ad? = adEvent.ad
                        if (ad != null) {
                            currentAdUrl = controller.presenter.extractClickThroughUrl(ad)
                        }
                    }

                    // Taps, clicks and icon taps all open the ad's click-through link through the
                    // view state; an event with no ad does nothing.
                    if (adEvent.type == AdEvent.AdEventType.TAPPED ||
                        adEvent.type == AdEvent.AdEventType.CLICKED ||
                        adEvent.type == AdEvent.AdEventType.ICON_TAPPED) {
                        val ad: Ad? = adEvent.ad
                        ad?.let {
                            val link = controller.presenter.extractClickThroughUrl(ad)
                            (controller.presenter.viewState as TvPlayerChannelPresenter.TvPlayerChannelView).openAdWebPage(link)
                        }
                    }
                    if (adEvent.type == AdEvent.AdEventType.STARTED){
                        val link = controller.presenter.extractClickThroughUrl(adEvent.ad)
                        // Each started ad is reported to analytics with its click-through link,
                        // tagged with the TV ad type.
                        controller.presenter.yandexMetricaExtensions.reportAdStarted(link, AdType.TV)
                    }
                    if (adEvent.type == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
                        if (controller.isZenModeOff()) controller.adjustVolume(false)
                        // The listener is added only when tvAdHelper is non-null and the
                        // controller currently has a player.
                        val listener = controller.tvAdHelper
                        if (listener != null) {
                            controller.player?.addListener(listener)
                        }
                    }
                }
                adErrorListener =
                    AdErrorEvent.AdErrorListener { bufferError ->
                        controller.presenter.yandexMetricaExtensions.reportAdResultError(currentAdUrl, "Error message: ${bufferError.error.message}, AdErrorCode: ${bufferError.error.errorCode}, AdErrorType: ${bufferError.error.errorType}, ")
                    }

                // A preload timeout of 10000 ms gives an ad 10 seconds to preload. The builder
                // takes the application context, not the activity.
                val imaAdsLoader = ImaAdsLoader.Builder(context)
                    .setAdPreloadTimeoutMs(10000L)
                    .setAdErrorListener(adErrorListener)
                    .setAdEventListener(adEventListener)
                    .build()
                // Each call builds a new loader, which replaces whatever overlayManager held
                // before.
                controller.overlayManager = imaAdsLoader
                imaAdsLoader.setPlayer(controller.player)
                imaAdsLoader
            }
            else -> {
                val controller = (player as TvPlayerController)
                val currentAdUrl = Ref.ObjectRef<String>()
                currentAdUrl.element = ""
                // The loader is built only while overlayController is null, so later calls reuse
                // it. In that case the Ref created above for this call reaches no handler.
                if(controller.overlayController == null ) {
                    val context = controller.activity!!.applicationContext
                    var adEventListener: AdEvent.AdEventListener? = null
                    var adErrorListener: AdErrorEvent.AdErrorListener? = null
                    // Both handlers receive the same Ref object, so each sees the value the other
                    // stores in it.
                    adEventListener = AdEventHandler(currentAdUrl, controller)

                    adErrorListener = AdErrorHandler(controller, currentAdUrl)
                    val imaAdsLoader = ImaAdsLoader.Builder(context)
                        .setAdPreloadTimeoutMs(10000L)
                        .setAdErrorListener(adErrorListener)
                        .setAdEventListener(adEventListener)
                        .build()
                    controller.overlayController = imaAdsLoader
                }

                // setPlayer runs on every call, including when the loader is reused, so the loader
                // always gets the controller's current player.
                controller.overlayController?.setPlayer(controller.player)
                controller.overlayController!!
            }
        }
    }
}
