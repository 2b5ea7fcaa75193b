package mobi.quasatec.ui.controller.movie_details

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.tv.controller.ConnectionErrorFragment
import app.ui.actions.ReportedErrorController
import catalog.CatalogServer
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.main.MainController
import mobi.quasatec.ui.controller.player.youtube.YoutubePlayerActivity
import mobi.quasatec.ui.controller.report_error.ReportErrorController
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

/** The details screen as the phone reaches it: from the catalog grid of the main screen. */
@RunWith(RobolectricTestRunner::class)
class MovieDetailsControllerTest {
    private lateinit var server: CatalogServer
    private lateinit var activity: AppCompatActivity
    private lateinit var root: Router
    private val main = MainController()
    private val component get() = Application.getComponent()
    private val api get() = component.zonaApiProvider.get().api!!

    @Before
    fun openTheCatalog() = runBlocking {
        Application::class.java.getDeclaredField("component").apply { isAccessible = true }.set(null, null)
        Application.initComponent(RuntimeEnvironment.getApplication())
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        component.sharedPreferencesProvider.get().edit().putString("image_server_url", "http://127.0.0.1:9/").commit()
        component.appDataManagerProvider.get().storeData(api.getAppData("lite"))
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        root = Conductor.attachRouter(activity, container, null).apply { setRoot(RouterTransaction.with(main)) }
    }

    @After
    fun stop() = server.stop()

    private val details get() = main.childRouter.backstack.last().controller
    private fun <T> await(what: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            runCatching(what).getOrNull()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("never came")
    }
    private fun find(view: View?, text: String): View? = when {
        view == null || view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
    /** Taps a shown text where a finger would land: on its nearest clickable parent. */
    private fun tap(text: String, on: () -> View? = { details.view }) =
        await { find(on(), text) }.let { v -> generateSequence(v) { it.parent as? View }.first { it.isClickable }.performClick() }
    private fun text(id: Int) = await { details.view!!.findViewById<TextView>(id).text.toString().ifEmpty { null } }
    private fun open(id: Long) = runBlocking { api.getMovie("$id").data.single() }.let {
        main.childRouter.pushController(RouterTransaction.with(MovieDetailsController(it)))
        // The marks and sources are loaded after the movie itself.
        await { (details as MovieDetailsController).presenter.videoSources.ifEmpty { null } }
    }

    @Test
    fun movieFromTheCatalogShowsItsDataThenSequelAndActorFilmographyOpenAndBackReturns() {
        tap("Тихая гавань") { main.view }
        assertEquals("Тихая гавань", text(R.id.mainTitle))
        assertEquals(listOf("7.3", "7.1", "7.4"), listOf(R.id.zonaRatingValue, R.id.imdbRatingValue, R.id.kinoPoiskRatingValue).map(::text))
        val first = details
        tap("Тихая гавань 2")
        assertEquals("Тихая гавань 2", text(R.id.mainTitle))
        main.handleBack()
        await { first.takeIf { details === it } }
        tap("Анна")
        val filmography = details as FilmographyController
        tap("Смешные морщины")
        assertEquals("Смешные морщины", text(R.id.mainTitle))
        main.handleBack()
        await { filmography.takeIf { details === it } }
        main.handleBack()
        await { first.takeIf { details === it } }
    }

    @Test
    fun serialShowsItsSeasonRowsAndBindsWatchToTheLastEpisode() {
        open(101)
        assertTrue(await { find(details.view, "2 сезон") }.isShown && find(details.view, "1 сезон") != null)
        assertEquals("Смотреть: 2 сезон, 1 серия", text(R.id.watchMovieBtn))
    }

    @Test
    fun favouriteAndWatchedBoxesFillTheProfileListsAndSurviveReopening() {
        open(3)
        val profile = component.profileRepository()
        val box = { id: Int -> details.view!!.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.detailMenuFavorite).actionView!!.findViewById<CheckBox>(id) }
        box(R.id.checkbox_favorite).performClick()
        box(R.id.checkbox_watched).performClick()
        await { runBlocking { profile.getListWatchedMovies().takeIf { it.isNotEmpty() && profile.getListFavoriteMovies().isNotEmpty() } } }
        runBlocking { assertEquals(listOf(3L), profile.getListFavoriteMovies().map { it.id }) }

        main.handleBack()
        open(3)
        await { box(R.id.checkbox_favorite).isChecked.takeIf { it } }
        assertTrue(box(R.id.checkbox_watched).isChecked)
        box(R.id.checkbox_favorite).performClick()
        await { runBlocking { profile.getListFavoriteMovies().takeIf { it.isEmpty() } } }
        runBlocking { assertEquals(listOf(3L), profile.getListWatchedMovies().map { it.id }) }
    }

    @Test
    fun problemReportFromTheMenuRefusesEmptyOtherTextThenReachesTheServerAndThanks() {
        open(1)
        details.view!!.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.alertError, 0)
        val report = await { root.backstack.last().controller as ReportErrorController }
        tap("Другое") { report.view }
        report.view!!.findViewById<View>(R.id.sendErrorBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(server.posted.isEmpty())

        report.view!!.findViewById<EditText>(R.id.descriptionEt).setText("the sound drops out after a minute")
        report.view!!.findViewById<View>(R.id.sendErrorBtn).performClick()
        val thanks = await { root.backstack.last().controller as ReportedErrorController }
        assertEquals("userFeedback", server.posted.single()[0])
        thanks.returnBtn.performClick()
        await { main.takeIf { root.backstack.last().controller === it } }
    }

    @Test
    fun watchOpensThePlayerAndTrailerTheTrailerActivityWhoseErrorResultAloneShowsTryLater() {
        open(1)
        tap("Трейлер")
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(YoutubePlayerActivity::class.java.name to 3284976, started.intent.component!!.className to started.requestCode)
        val controller = details as MovieDetailsController
        controller.onActivityResult(3284976, 0, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(controller, details)
        controller.onActivityResult(3284976, 8637, null)
        await { details as ConnectionErrorFragment }
        main.handleBack()
        tap("Смотреть фильм") { controller.view }
        await { root.backstack.last().tag()?.takeIf { it == "player_controller_tag" } }
    }
}
