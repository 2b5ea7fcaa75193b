package mobi.quasatec.ui.controller.player.youtube

import android.content.Intent
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YoutubePlayerActivityTest {

    @Test
    fun trailerFallsBackToTheWebPlayerAndAWebErrorReturns8637() {
        val intent = Intent(RuntimeEnvironment.getApplication(), YoutubePlayerActivity::class.java)
            .putExtra("MOVIE_FROM_YOUTUBE", "abc")
        val activity = Robolectric.buildActivity(YoutubePlayerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.noScrollWebView.visibility)
        assertEquals(View.GONE, activity.youTubePlayerView.visibility)

        activity.presenter.jsBridge.playbackError("150")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(8637, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
