package player

import a6.b_2
import android.view.View
import app.mvp2.BaseMvpController
import app.player.listeners.AdErrorHandler
import app.player.listeners.AdEventHandler
import app.analytics.AdType
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import kotlin.jvm.internal.Ref
import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerChannelPresenter
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController
import app.media.flac.j1_2

/**
 * type 0 requires a TvPlayerChannelController, and any other value requires a TvPlayerController.
 * The casts throw on a mismatch.
 */
class AdsLoaderFactory(private val player: BaseMvpController, private val type: Int): b_2.b_3 {
    override fun getAdsLoader(mediaItem: j1_2.b_2): b_2 {
        return when(type) {
            0 -> {
                // The !! throws if O3() returns null.
                val context = (player as TvPlayerChannelController).O3()!!.applicationContext
                val builder = c5.b_2.a_2()
                var adEventListener: AdEvent.AdEventListener? = null
                var adErrorListener: AdErrorEvent.AdErrorListener? = null
                val controller = player
                // Both listeners capture this URL. It is set on LOADED and read by the error
                // listener, so errors before any ad loads report an empty string.
                var currentAdUrl: String = ""
                adEventListener = AdEvent.AdEventListener { adEvent ->
                    if (adEvent.type == AdEvent.AdEventType.LOADED) {
                        // This pairs with the adjustVolume(false) on ALL_ADS_COMPLETED. Both
                        // happen only while zen mode is on.
                        if (controller.isZenModeOn()) controller.adjustVolume(true)
                        controller.progressBar.visibility = View.INVISIBLE
                        val ad: Ad? = adEvent.ad
                        if (ad != null) {
                            currentAdUrl = controller.presenter.extractClickThroughUrl(ad)
                        }
                    }

                    if (adEvent.type == AdEvent.AdEventType.TAPPED ||
                        adEvent.type == AdEvent.AdEventType.CLICKED ||
                        adEvent.type == AdEvent.AdEventType.ICON_TAPPED) {
                        val ad: Ad? = adEvent.ad
                        ad?.let {
                            val link = controller.presenter.extractClickThroughUrl(ad)
                            (controller.presenter.viewState as TvPlayerChannelPresenter.TvPlayerChannelView).showAdWebView(link)
                        }
                    }
                    if (adEvent.type == AdEvent.AdEventType.STARTED){
                        val link = controller.presenter.extractClickThroughUrl(adEvent.ad)
                        controller.presenter.metrica.reportAdStarted(link, AdType.TV)
                    }
                    if (adEvent.type == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
                        if (controller.isZenModeOn()) controller.adjustVolume(false)
                        val listener = controller.tvAdHelper
                        // The player call runs only when tvAdHelper is set.
                        if (listener != null) {
                            controller.player?.K(listener)
                        }
                    }
                }
                adErrorListener =
                    AdErrorEvent.AdErrorListener { bufferError ->
                        controller.presenter.metrica.reportAdResultError(currentAdUrl, "Error message: ${bufferError.error.message}, AdErrorCode: ${bufferError.error.errorCode}, AdErrorType: ${bufferError.error.errorType}, ")
                    }

                // This configuration matches the one in the other branch, so keep the two in sync.
                val imaAdsLoader = c5.b_2(
                    context,
                    c5.c_2.a_2(
                        10000L,
                        -1,
                        -1,
                        true,
                        true,
                        -1,
                        adErrorListener,
                        adEventListener,
                        false
                    ),
                    builder
                )
                controller.overlayManager = imaAdsLoader
                imaAdsLoader.i(controller.player)
                imaAdsLoader
            }
            else -> {
                val controller = (player as TvPlayerController)
                // ObjectRef lets AdEventHandler and AdErrorHandler share and update one URL.
                val currentAdUrl = Ref.ObjectRef<String>()
                currentAdUrl.element = ""
                // The loader is built only once per controller and reused on later calls. It is
                // still attached to the current player every time.
                if(controller.overlayController == null ) {
                    val context = controller.O3()!!.applicationContext
                    val builder = c5.b_2.a_2()
                    var adEventListener: AdEvent.AdEventListener? = null
                    var adErrorListener: AdErrorEvent.AdErrorListener? = null
                    adEventListener = AdEventHandler(currentAdUrl, controller)

                    adErrorListener = AdErrorHandler(controller, currentAdUrl)
                    val imaAdsLoader = c5.b_2(
                        context,
                        c5.c_2.a_2(
                            10000L,
                            -1,
                            -1,
                            true,
                            true,
                            -1,
                            adErrorListener,
                            adEventListener,
                            false
                        ),
                        builder
                    )
                    controller.overlayController = imaAdsLoader
                }

                controller.overlayController?.i(controller.player)
                controller.overlayController!!
            }
        }
    }
}
