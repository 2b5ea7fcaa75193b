package mobi.quasatec.tv

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.widget.CompoundButton
import java.time.Duration
import mobi.quasatec.ui.controller.player.youtube.YoutubePlayerActivity
import mobi.quasatec.ui.tv_controller.feedback.TvFeedbackController
import org.robolectric.shadows.ShadowWebView
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import catalog.CatalogServer
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.lite.R
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import mobi.quasatec.ui.tv_controller.person.TvPersonDetailsController
import mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The TV details, person, player and feedback jobs, with the screens hosted on a router the way
 * the catalogue pushes them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "land-television-xhdpi")
class TvMovieJobsTest {
    private lateinit var router: Router
    private lateinit var activity: AppCompatActivity
    private val component get() = Application.getComponent()
    private val api get() = component.zonaApiProvider.get().api!!

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(condition())
    }

    @Before
    fun host() {
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        component.sharedPreferencesProvider.get().edit().putString("image_server_url", "http://127.0.0.1:9/").commit()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        router = Conductor.attachRouter(activity, FrameLayout(activity).also { activity.setContentView(it) }, null)
    }

    @After
    fun stop() { System.clearProperty("quasatec.server") }

    companion object {
        /** One server for the class: the stream lists the app reads keep the first server's address. */
        val server: CatalogServer by lazy { CatalogServer(0, Paths.get("stubs/server/catalog.json")).start() }
    }

    private fun movie(id: Long): Movie = runBlocking { api.getMovie(id.toString()).data.single() }

    private fun open(id: Long): TvMovieDetailsController {
        val details = TvMovieDetailsController(movie(id))
        router.setRoot(RouterTransaction.with(details))
        await { details.view?.findViewById<TextView>(R.id.mainTitle)?.text?.isNotEmpty() == true }
        return details
    }

    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1920, 1080)
        return (0 until childCount).map { getChildAt(it) }
    }

    @Test
    fun detailsShowTheSerialAndItsRowsAndTheWatchedToggleReachesTheProfile() {
        val view = open(101).view!!
        await { view.findViewById<RecyclerView>(R.id.seasons_list_rv).adapter != null }
        assertEquals("Станция", view.findViewById<TextView>(R.id.mainTitle).text.toString())
        assertEquals("8.1", view.findViewById<TextView>(R.id.imdbRatingValue).text.toString())
        assertEquals(2, view.findViewById<RecyclerView>(R.id.seasons_list_rv).adapter!!.itemCount)
        view.findViewById<CheckBox>(R.id.checkbox_watched).performClick()
        val profile = component.profileRepository()
        await { runBlocking { profile.getListWatchedSeries().map { it.id } == listOf(101L) } }
        val again = open(101).view!!
        await { again.findViewById<CheckBox>(R.id.checkbox_watched).isChecked }

        // A movie with a sequel: the sequel and the movies sharing a genre fill the two rows.
        val movie = open(1).view!!
        await { movie.findViewById<RecyclerView>(R.id.recommendList).adapter != null }
        assertEquals(1, movie.findViewById<RecyclerView>(R.id.sequelList).adapter!!.itemCount)
        assertTrue(movie.findViewById<RecyclerView>(R.id.recommendList).adapter!!.itemCount > 0)
        movie.findViewById<CheckBox>(R.id.checkbox_favorite).performClick()
        await { runBlocking { profile.getListFavoriteMovies().map { it.id } == listOf(1L) } }
    }

    @Test
    fun anUnratedMovieShowsItsDetailsWithoutTheEmptyRating() {
        val data = JsonParser.parseString(String(Files.readAllBytes(Paths.get("stubs/server/catalog.json")))).asJsonObject
        data.getAsJsonArray("movies").map { it.asJsonObject }.single { it["id"].asInt == 1 }.addProperty("imdbRating", "")
        val unrated = CatalogServer(0, Files.write(Files.createTempFile("catalog", ".json"), data.toString().toByteArray())).start()
        component.apiHostPrefs.get().edit().putString("api_host", unrated.baseUrl()).commit()
        try {
            val view = open(1).view!!
            await { view.findViewById<View>(R.id.imdbRatingValue).visibility == View.GONE }
            assertEquals("7.3", view.findViewById<TextView>(R.id.zonaRatingValue).text.toString())
        } finally { unrated.stop() }
    }

    @Test
    fun watchWithAdsSwitchedOnStartsThePlayerAfterTheNoAdAnswer() {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
        val appData = runBlocking { api.getAppData("lite") }
        component.appDataManagerProvider.get().storeData(appData.copy(settings = appData.settings!!.copy(myTarget = true)))
        val details = open(1)
        val watch = details.view!!.findViewById<TextView>(R.id.watchMovieBtn)
        await { watch.text.isNotEmpty() }
        watch.performClick()
        await { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(YoutubePlayerActivity::class.java.name, started.component!!.className)
        assertEquals(details.presenter.getDownloadLink(null), started.getStringExtra("MOVIE_FROM_YOUTUBE"))
    }

    @Test
    fun theReportButtonSendsTheFeedbackForm() {
        component.appDataManagerProvider.get().storeData(runBlocking { api.getAppData("lite") })
        val details = open(1)
        details.view!!.findViewById<View>(R.id.button_report_error).performClick()
        val form = router.backstack.last().controller as TvFeedbackController
        val errors = form.view!!.findViewById<RecyclerView>(R.id.errorList)
        await { errors.adapter?.itemCount == 3 }
        errors.rows()[0].findViewById<CompoundButton>(R.id.radioButton).isChecked = true
        form.view!!.findViewById<View>(R.id.sendReportButton).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        await { server.posted.any { it[0] == "userFeedback" && it[2].contains("\"movieId\":1") } }
    }

    @Test
    fun anActorOpensTheirFilmography() {
        val actors = open(101).view!!.findViewById<RecyclerView>(R.id.actorsList)
        actors.rows()[0].performClick()
        val person = router.backstack.last().controller as TvPersonDetailsController
        await { person.view?.findViewById<RecyclerView>(R.id.moviesList)?.adapter?.itemCount ?: 0 > 0 }
    }

    private fun play(): TvPlayerController {
        System.setProperty("quasatec.server", server.baseUrl())
        val episodes = runBlocking { api.getEpisodes(101) }
        component.positionPrefs.get().edit().putLong("101S1E2", 42_000L).commit()
        val player = TvPlayerController(movie(101), "S1E2", listOf(Season(1, "1", episodes.toMutableList())), false)
        router.setRoot(RouterTransaction.with(player))
        await { player.presenter.pendingUrls.isNotEmpty() }
        return player
    }

    private fun TvPlayerController.playing() = player!!.currentMediaItem!!.localConfiguration!!.uri.toString()

    @Test
    fun watchPlaysAStreamFromTheSavedPositionThatPausesAndChangesQualityAndEpisode() {
        val player = play()
        // The lite catalogue offers only the trailer activity's sources (type 4): the player gets stream sources here.
        val sources = runBlocking { api.getVideoSource(101, "7", "S1E2").data }
        player.presenter.pendingUrls = sources.map { it.id }
        player.presenter.loadStreams(sources)
        // One main-thread task at a time: the stand-in's file is no video, and its playback error follows at once.
        val end = System.currentTimeMillis() + 20000
        while (player.player?.currentMediaItem == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).run { if (isIdle) Thread.sleep(5) else runOneTask() }
        }
        assertEquals(player.presenter.currentStream!!.url, player.playing())
        assertEquals(42_000L, player.player!!.currentPosition)
        player.pauseBtn.performClick()
        assertFalse(player.player!!.playWhenReady)

        player.qualityBtn.performClick()
        val sheet = player.bottomSheetRouter.getControllerWithTag("PlayerQualities")!!
        val other = player.presenter.currentStream!!.copy(url = server.baseUrl() + "v/other.mp4", quality = "480p")
        sheet.onActivityResult(214421, Activity.RESULT_OK, Intent().putExtra("SELECTED_QUALITY_BUNDLE", other))
        assertEquals(other.url, player.playing())

        player.nextVideoBtn.performClick()
        assertEquals("Сезон 2, серия 1", player.subtitleTv.text.toString())
    }
}
