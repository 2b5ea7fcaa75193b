package app.player.listeners2

import mobi.quasatec.ui.controller.player.PlayerChannelsController

import app.media.flac.j1_2

class PlayerAdsLoaderProvider(
    private val controller: PlayerChannelsController
) : a6.b_2.b_3 {

    override fun getAdsLoader(adTagUri: j1_2.b_2) : a6.b_2 {
        // The loader is built once and cached on the controller. Later calls reuse it and only
        // re-attach the current player.
        if (controller.disposable == null) {
            // Throws if the controller has no activity context when the loader is first built.
            val context = controller.getActivityContext()!!

            controller.disposable = c5.b_2(
                context.applicationContext,
                c5.c_2.a_2(
                    10_000L,
                    -1,
                    -1,
                    true,
                    true,
                    -1,
                    null,
                    PlayerAdClickListener(controller),
                    false
                ),
                c5.b_2.a_2()
            )
        }

        controller.disposable?.i(controller.player)

        return controller.disposable!!
    }
}
