package mobi.quasatec.mvp.presenter.player.youtube

import android.os.Looper
import app.analytics.AnalyticsReporter
import app.component.AppComponent
import app.di.AppModule
import app.youtubeplayer.PlayerView2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YoutubePlayerPresenterTest {
    private val component = AppComponent(AppModule(RuntimeEnvironment.getApplication()))
    private val calls = mutableListOf<String>()

    init {
        // No remote script answers here: the bundled one is used.
        component.apiHostPrefs.get().edit().putString("api_host", "http://127.0.0.1:9/").commit()
    }

    // Moxy holds its views weakly: the test keeps the view alive.
    private val view = object : PlayerView2 {
        override fun showProgressBar(isShow: Boolean) { calls += "progress $isShow" }
        override fun playVideo() { calls += "play" }
        override fun onPlayerJsCodeReady(jsCode: String) { calls += "script ${jsCode.contains("function runPlayer()")}" }
        override fun onWebViewError(message: String) { calls += "error $message" }
        override fun showError(message: String) { calls += "showError $message" }
        override fun onLoadedEmbed(url: String) { calls += "embed $url" }
    }

    private fun presenter() = YoutubePlayerPresenter(
        RuntimeEnvironment.getApplication(), component.youtubeRepository(), component.positionPrefs.get(),
        component.lastEpisodePrefs.get(),
        AnalyticsReporter(component.zonaApiProvider.get(), component.appDataManagerProvider.get(), component.profilePrefs.get())
    ).also {
        it.attachView(view)
        it.setCurrentVideoId("abc")
    }

    private fun awaitCalls(count: Int) {
        val end = System.currentTimeMillis() + 5000
        while (calls.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(count, calls.size)
    }

    @Test
    fun webPlayerGetsTheScriptAndResumesAtTheSavedPosition() {
        val first = presenter()
        first.preparePlayerScript()
        first.setViewState(true)
        first.runJsPlayer()
        awaitCalls(2)
        assertEquals(listOf("progress true", "script true"), calls)
        assertTrue(first.buildEmbedUrl().endsWith("/embed/abc?start=0"))
        first.savePosition(90400)
        shadowOf(Looper.getMainLooper()).idle()
        // the next open of the same video starts where the last one left off
        assertTrue(presenter().buildEmbedUrl().endsWith("/embed/abc?start=90"))
        assertEquals(90400L, presenter().getSavedPosition("abc"))
    }

    @Test
    fun aScriptErrorReachesTheView() {
        presenter().jsBridge.playbackError("150")
        awaitCalls(1)
        assertEquals(listOf("error 150"), calls)
    }
}
