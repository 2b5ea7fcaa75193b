/*
 * Handles the result of the page's element check. The first time the script returns "true", it
 * marks the poll timer ready, launches the view-state update in the presenter's scope, runs the
 * player script in the web view, and cancels the polling.
 */
package player.youtube.callbacks

import android.util.Log
import android.webkit.ValueCallback

import kotlinx.coroutines.launch

import moxy.presenterScope

import mobi.quasatec.ui.controller.player.youtube.YoutubePlayerActivity.PlayerPollTimer
import mobi.quasatec.ui.controller.player.youtube.YoutubePlayerActivity

import app.youtubeplayer.SetViewStateCoroutine

class CheckElementsCallback(
        private val playerState: PlayerPollTimer,
        private val activity: YoutubePlayerActivity
): ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        Log.d("js", "checkElements: $value")

        // The ready flag turns any later "true" result into a no-op.
        if (value == "true" && !playerState.ready) {
            playerState.ready = true
            Log.d("js", "try run player")
            activity.presenter.presenterScope.launch(block = SetViewStateCoroutine(activity.presenter, false))
            activity.noScrollWebView.evaluateJavascript(activity.presenter.youtubeRepository.runPlayerScript, emptyCallback)
            playerState.cancel()
        }
    }

}
