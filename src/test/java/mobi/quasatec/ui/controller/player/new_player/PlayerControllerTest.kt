package mobi.quasatec.ui.controller.player.new_player

import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui.actions.ReportedErrorController
import catalog.CatalogServer
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.exoplayer2.ExoPlayer
import java.nio.file.Paths
import java.time.Duration
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.ui.MainActivity
import mobi.quasatec.ui.controller.dialogs.helpfull.UpdateDialog
import mobi.quasatec.ui.controller.main.MainController
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobi.quasatec.ui.controller.player.PlayerSeasonsController
import mobi.quasatec.ui.controller.report_error.ReportErrorPlayerController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import quality.PlayerQualitiesController

/** The player as the details screen opens it (the phone turns to landscape for it). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "land")
class PlayerControllerTest {
    private lateinit var server: CatalogServer
    private val component get() = Application.getComponent()
    private val api get() = component.zonaApiProvider.get().api!!
    private lateinit var details: MovieDetailsController

    /** Application keeps its component in a static: each test builds it for its own application. */
    private fun dropComponent() =
        Application::class.java.getDeclaredField("component").apply { isAccessible = true }.set(null, null)

    @Before
    fun pointTheHostsAtTheStandIn() = runBlocking {
        dropComponent()
        Application.initComponent(RuntimeEnvironment.getApplication())
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        System.setProperty("quasatec.server", server.baseUrl())
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        component.appDataManagerProvider.get().storeData(api.getAppData("lite"))
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("quasatec.server")
        dropComponent()
    }

    private fun <T> await(what: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            what()?.let { return it }
            Thread.sleep(30)
        }
        throw AssertionError("never came")
    }

    /** Opens the title's details on the main screen, as the catalog does, and taps Watch. */
    private fun watch(id: Long): Pair<Router, PlayerController> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val router = Conductor.attachRouter(activity, container, null)
        val main = MainController()
        router.setRoot(RouterTransaction.with(main))
        details = MovieDetailsController(runBlocking { api.getMovie("$id").data.single() })
        await { main.view }.let { main.childRouter }.pushController(RouterTransaction.with(details))
        return router to tapWatch(router)
    }

    private fun tapWatch(router: Router): PlayerController {
        await { details.takeIf { it.movie?.serial == false || it.currentEpisode != null } }
        details.watchMovieBtb.performClick()
        return await { router.backstack.last().controller as? PlayerController }
    }

    private fun playing(player: PlayerController): ExoPlayer = await { player.exoPlayer?.takeIf { it.isPlaying } }

    private fun url(player: ExoPlayer) = player.currentMediaItem!!.localConfiguration!!.uri.toString()

    private fun tap(view: View, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        generateSequence(await { find(view) }) { it.parent as? View }.first { it.isClickable }.performClick()
    }

    @Test
    fun aMovieFromDetailsPlaysTheServersStreamPausesSeeksChangesQualityAndResumesOnReopening() {
        val (router, player) = watch(1)
        val exo = playing(player)
        assertTrue(url(exo), url(exo).startsWith(server.baseUrl().trimEnd('/') + "/v/mobilink/film-"))
        val view = player.view!!
        view.findViewById<View>(R.id.exo_pause).performClick()
        assertFalse(exo.playWhenReady)
        val at = exo.currentPosition
        view.findViewById<View>(R.id.exo_ffwd).performClick()
        view.findViewById<View>(R.id.exo_ffwd).performClick()
        view.findViewById<View>(R.id.exo_rew).performClick()
        assertEquals(at + 10_000, exo.currentPosition)

        view.findViewById<View>(R.id.qualityButton).performClick()
        val sheet = await { player.bottomSheetRouter.getControllerWithTag("PlayerQualities") as? PlayerQualitiesController }
        sheet.onStreamSelected(player.presenter.streams.single())
        assertEquals(at + 10_000, exo.currentPosition)
        playing(player)

        router.popCurrentController()
        val left = component.positionPrefs.get().getLong("1", 0)
        assertTrue("$at -> $left", left >= at + 10_000)
        val again = playing(tapWatch(router))
        assertTrue("$left -> ${again.currentPosition}", again.currentPosition in left..left + 3000)
    }

    @Test
    @Config(qualifiers = "port")
    fun onAnUprightPhoneWatchTurnsTheScreenToLandscapeAndPlays() {
        val start = Robolectric.buildActivity(MainActivity::class.java).setup()
        val router = Conductor.attachRouter(start.get(), start.get().findViewById(R.id.activityContainer)!!, null)
        await { router.backstack.last().controller as? UpdateDialog }.cancelBtn.performClick()
        val main = await { router.backstack.singleOrNull()?.controller as? MainController }
        details = MovieDetailsController(runBlocking { api.getMovie("1").data.single() })
        await { main.view }.let { main.childRouter }.pushController(RouterTransaction.with(details))
        val player = tapWatch(router)
        // The device turns as the player asks: the activity is recreated in landscape and its
        // window shown again (Robolectric's recreation leaves the new window hidden).
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, start.get().requestedOrientation)
        RuntimeEnvironment.setQualifiers("+land")
        start.configurationChange().visible()
        assertTrue(url(playing(player)).startsWith(server.baseUrl().trimEnd('/') + "/v/mobilink/film-"))
    }

    @Test
    fun theEpisodeSheetSwitchesTheSerialsEpisodeAndMarksItSeen() {
        val (_, player) = watch(102)
        assertTrue(url(playing(player)).endsWith("-s1e2.mp4"))
        player.view!!.findViewById<View>(R.id.episodeListButton).performClick()
        val sheet = await { player.bottomSheetRouter.getControllerWithTag("SeasonsController") as? PlayerSeasonsController }
        tap(sheet.view!!, "1 серия")

        await { player.exoPlayer?.takeIf { it.isPlaying && url(it).endsWith("-s1e1.mp4") } }
        assertEquals(setOf("S1E1", "S1E2"), component.seenEpisodesPrefs.get().getStringSet("Набережная", null))
        // back to the episode the sheet now shows as seen
        player.view!!.findViewById<View>(R.id.episodeListButton).performClick()
        tap(await { player.bottomSheetRouter.getControllerWithTag("SeasonsController")?.view }, "2 серия")
        await { player.exoPlayer?.takeIf { it.isPlaying && url(it).endsWith("-s1e2.mp4") } }
    }

    @Test
    fun aPlaybackReportFromThePlayerReachesTheServer() {
        val (router, player) = watch(1)
        val stream = url(playing(player))
        player.view!!.findViewById<View>(R.id.alert_btn).performClick()
        val report = await { (router.backstack.last().controller as? ReportErrorPlayerController)?.view }
        report.findViewById<RadioButton>(R.id.radioButton1)!!.performClick()
        report.findViewById<Button>(R.id.sendErrorBtn)!!.performClick()

        val body = await { server.posted.firstOrNull { it[0] == "userFeedback" } }[2]
        assertTrue(body, body.contains("\"category\":\"player\"") && body.contains("\"movieId\":1") && body.contains(stream))
        await { router.backstack.last().controller as? ReportedErrorController }
    }
}
