package mobi.quasatec.tv

import android.Manifest
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import catalog.CatalogServer
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
import app.adapters.MovieListAdapter
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import mobi.quasatec.ui.TvActivity
import mobi.quasatec.ui.tv_controller.TvMainController
import mobi.quasatec.ui.tv_controller.TvSplashController
import mobi.quasatec.ui.tv_controller.filters.TvFiltersController
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The TV app as a new user starts it: splash, main tabs, the catalogues and their filters. */
@RunWith(RobolectricTestRunner::class)
class TvCatalogueTest {
    private var server: CatalogServer? = null
    private lateinit var activity: TvActivity

    @After
    fun stop() {
        server?.stop()
        System.clearProperty("quasatec.server")
        TvActivity.deepLinkMovieId = null
    }

    private fun settle(steps: Int = 15) = repeat(steps) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    /** Lets the app run until actual() gives expected (a loaded machine may take long), then asserts it. */
    private fun <T> await(expected: T, actual: () -> T) {
        for (i in 0 until 400) if (runCatching(actual).getOrNull() == expected) break else settle(1)
        assertEquals(expected, actual())
    }

    /** Starts TvActivity against a stand-in whose update has the given version; returns its router. */
    private fun start(versionCode: Int): Router {
        val catalog = File.createTempFile("catalog", ".json").toPath()
        Files.write(catalog, String(Files.readAllBytes(Paths.get("stubs/server/catalog.json")))
            .replace("\"versionCode\": 12", "\"versionCode\": $versionCode").toByteArray())
        server = CatalogServer(0, catalog).start()
        System.setProperty("quasatec.server", server!!.baseUrl())
        activity = Robolectric.buildActivity(TvActivity::class.java).setup().get()
        settle(5)
        return Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.tvActivityContainer)!!, null)
    }

    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun tap(text: String) {
        await(true) { find(activity.window.decorView, text) != null }
        find(activity.window.decorView, text)!!.performClick()
        settle()
    }

    private fun tap(id: Int) {
        await(true) { activity.findViewById<View>(id)?.isShown }
        activity.findViewById<View>(id).performClick()
        settle()
    }

    private fun main(router: Router): TvMainController {
        await(true) { router.backstack.single().controller is TvMainController }
        return router.backstack.single().controller as TvMainController
    }

    private fun shown(tab: Controller) =
        (tab.view!!.findViewById<RecyclerView>(R.id.tv_recycler_view).adapter as MovieListAdapter).snapshot().items.map { it.id }

    @Test
    fun splashOpensTheMainScreenWhoseTabsShowTheirScreensAndBackReturnsToTheLastTab() {
        val main = main(start(11))
        await(listOf(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L)) { shown(main.mainRouter.backstack.last().controller) }
        val tabs = listOf(R.id.serialsButton to "series", R.id.recommendationsButton to "recommendations",
            R.id.searchButton to "search", R.id.profileButton to "profile")
        for ((button, tag) in tabs) {
            tap(button)
            await(tag) { main.mainRouter.backstack.last().tag() }
            assertTrue(main.mainRouter.backstack.last().controller.view!!.parent != null)
        }
        await(listOf(101L, 102L, 103L, 104L)) { shown(main.mainRouter.getControllerWithTag("series")!!) }
        activity.onBackPressed()
        await("search") { main.mainRouter.backstack.last().tag() }
        assertEquals(R.id.searchButton, activity.findViewById<android.widget.RadioGroup>(R.id.toolbarRadioGroup).checkedRadioButtonId)
        assertTrue(Application.getComponent().tvMainPresenter().isTvPrefs.contains("is_touch_mode"))
    }

    /** Starts on a newer version with storage granted and waits until its download runs. */
    private fun startDownload(): Pair<Router, TvSplashController> {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val router = start(12)
        val splash = router.backstack.single().controller as TvSplashController
        await(true) { splash.downloading }
        return router to splash
    }

    private fun downloadRequest(splash: TvSplashController) =
        shadowOf(shadowOf(activity.getSystemService(DownloadManager::class.java)).getRequest(splash.downloadId))

    /**
     * Ends the download with status, as the system's broadcast does (Robolectric's delivery needs
     * guava's failureaccess).
     */
    private fun endDownload(splash: TvSplashController, status: Int) {
        downloadRequest(splash).status = status
        val complete = Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(complete).single().onReceive(activity, complete)
    }

    @Test
    fun aNewerVersionIsDownloadedAndGoesToTheInstallerThroughTheProvider() {
        val (router, splash) = startDownload()
        assertEquals(server!!.baseUrl() + "files/app-12.apk", downloadRequest(splash).uri.toString())
        endDownload(splash, DownloadManager.STATUS_SUCCESSFUL)
        main(router)
        val install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("mobi.quasatec.lite.provider", install.data!!.authority)
    }

    @Test
    fun aFailedDownloadGoesOnToTheMainScreen() {
        val (router, splash) = startDownload()
        endDownload(splash, DownloadManager.STATUS_FAILED)
        main(router)
        assertFalse(splash.downloading)
    }

    @Test
    fun refusingTheStoragePermissionSkipsTheUpdateForTheMainScreen() {
        val router = start(12)
        // the update was offered: the splash waits for the answer to its storage permission request
        val splash = router.backstack.single().controller as TvSplashController
        val asked = Controller::class.java.getDeclaredField("requestedPermissions").apply { isAccessible = true }
        await(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { asked.get(splash) }
        splash.onRequestPermissionsResult(
            1000, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        main(router)
    }

    @Test
    fun filtersNarrowTheMoviesSortingOrdersThemAndResetRestoresTheList() {
        val router = start(11)
        val movies = main(router).mainRouter.backstack.last().controller
        Application.getComponent().movOrSerFiltersRepository().clearAllFilters()
        tap(R.id.button_filters)
        assertTrue(router.backstack.last().controller is TvFiltersController)
        listOf("Драма", "США", "Великобритания", "2010-2019").forEach { tap(it) }
        tap(R.id.showFilterResultsButton)
        await(listOf(1L, 2L)) { shown(movies) }

        tap(R.id.button_sort)
        tap("По году")
        tap(R.id.applyButton)
        await(listOf(2L, 1L)) { shown(movies) }

        tap(R.id.button_filters)
        val picker = (router.backstack.last().controller as TvFiltersController).ratingPicker
        repeat(7) { picker.increaseButton.performClick() }
        tap(R.id.showFilterResultsButton)
        await(listOf(1L)) { shown(movies) }

        tap(R.id.button_reset_filters)
        await(8) { shown(movies).size }
    }

    @Test
    fun aGenreNarrowsTheSeriesAndResetRestoresThem() {
        val router = start(11)
        val main = main(router)
        tap(R.id.serialsButton)
        await("series") { main.mainRouter.backstack.last().tag() }
        val series = main.mainRouter.backstack.last().controller
        tap(R.id.button_filters)
        tap("Детектив")
        tap(R.id.showFilterResultsButton)
        await(setOf(102L, 104L)) { shown(series).toSet() }
        tap(R.id.button_reset_filters)
        await(4) { shown(series).size }
    }

    @Test
    fun aDeepLinkOpensItsMovieOverTheCatalogue() {
        TvActivity.deepLinkMovieId = "movie/paris-night"
        val router = start(11)
        await(3L) { ((router.backstack.last().controller as TvMovieDetailsController).args.getSerializable("movie") as Movie).id }
    }
}
