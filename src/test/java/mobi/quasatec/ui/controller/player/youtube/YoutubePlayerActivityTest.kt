package mobi.quasatec.ui.controller.player.youtube

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.tv.controller.ConnectionErrorFragment
import catalog.CatalogServer
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.ui.controller.main.MainController
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YoutubePlayerActivityTest {
    private lateinit var server: CatalogServer

    @Before
    fun pointTheHostsAtTheStandIn() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        Application.getComponent().apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
    }

    @After
    fun stop() = server.stop()

    private fun <T> await(what: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("never came")
    }

    @Test
    fun aTrailerFromDetailsPlaysInTheWebPlayerWithTheServersScriptResumesOnReopeningAndAWebErrorReturns8637() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(host)
        host.setContentView(container)
        val main = MainController()
        Conductor.attachRouter(host, container, null).setRoot(RouterTransaction.with(main))
        val movie = runBlocking { Application.getComponent().zonaApiProvider.get().api!!.getMovie("1").data.single() }
        val details = MovieDetailsController(movie)
        await { main.view }.let { main.childRouter }.pushController(RouterTransaction.with(details))
        val started = await { details.watchTrailerBtn.performClick(); shadowOf(host).nextStartedActivityForResult }

        val first = Robolectric.buildActivity(YoutubePlayerActivity::class.java, started.intent).setup()
        val trailer = first.get()
        assertEquals(View.VISIBLE, trailer.noScrollWebView.visibility)
        assertEquals(View.GONE, trailer.youTubePlayerView.visibility)
        await { trailer.presenter.pendingJob?.takeIf { it.isCompleted } }
        assertTrue(runBlocking { trailer.presenter.pendingJob!!.await() }.startsWith("// the remote player script"))
        assertTrue(await { shadowOf(trailer.noScrollWebView).lastLoadedUrl }.endsWith("?start=0"))
        // leaving asks the page for its position, which it answers in seconds
        first.pause()
        shadowOf(trailer.noScrollWebView).lastEvaluatedJavascriptCallback.onReceiveValue("90.4")
        shadowOf(Looper.getMainLooper()).idle()
        first.stop().destroy()

        val again = Robolectric.buildActivity(YoutubePlayerActivity::class.java, started.intent).setup().get()
        assertTrue(await { shadowOf(again.noScrollWebView).lastLoadedUrl }.endsWith("?start=90"))
        again.presenter.jsBridge.playbackError("150")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(8637, shadowOf(again).resultCode)
        assertTrue(again.isFinishing)
        shadowOf(host).receiveResult(started.intent, 8637, Intent())
        await { details.router.backstack.last().controller as? ConnectionErrorFragment }
    }
}
