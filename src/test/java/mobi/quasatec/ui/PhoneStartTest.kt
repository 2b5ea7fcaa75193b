package mobi.quasatec.ui

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.click.ConnectionErrorController
import catalog.CatalogServer
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.google.gson.JsonParser
import java.net.URI
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.catalog.CatalogController
import mobi.quasatec.ui.controller.catalog.MoviesController
import mobi.quasatec.ui.controller.catalog.SeriesListController
import mobi.quasatec.ui.controller.dialogs.helpfull.UpdateDialog
import mobi.quasatec.ui.controller.main.MainController
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobi.quasatec.ui.controller.splash.SplashController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The phone from MainActivity on, as a new user starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PhoneStartTest {
    @get:Rule
    val folder = TemporaryFolder()
    private var server: CatalogServer? = null
    private lateinit var activity: MainActivity
    private lateinit var router: Router

    /** Serves the data file with its update at [versionCode] and [more] movies, on [port] (0: a free one). */
    private fun serve(versionCode: Int, more: Int = 0, port: Int = 0): String {
        val data = JsonParser.parseString(String(Files.readAllBytes(Paths.get("stubs/server/catalog.json")))).asJsonObject
        data.getAsJsonObject("update").addProperty("versionCode", versionCode)
        val movies = data.getAsJsonArray("movies")
        repeat(more) { movies.add(movies[0].deepCopy().asJsonObject.apply { addProperty("id", 1000 + it) }) }
        val file = folder.newFile().toPath()
        Files.write(file, data.toString().toByteArray())
        server = CatalogServer(port, file).start()
        System.setProperty("quasatec.server", server!!.baseUrl())
        return server!!.baseUrl()
    }

    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        router = Conductor.attachRouter(activity, activity.findViewById(R.id.activityContainer)!!, null)
    }

    private fun await(what: String, done: () -> Boolean) {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun top(): Controller = router.backstack.last().controller

    private fun pages(): List<Controller> = runCatching {
        val main = router.backstack.single().controller as MainController
        (main.childRouter.backstack[0].controller as CatalogController).childRouters.map { it.backstack[0].controller }
    }.getOrDefault(emptyList())

    private fun movies() = runCatching {
        pages().filterIsInstance<MoviesController>().single().mAdapter.snapshot().items.map { it.id }
    }.getOrDefault(emptyList())

    private fun series() = runCatching {
        pages().filterIsInstance<SeriesListController>().single().adapter.snapshot().items.map { it.id }
    }.getOrDefault(emptyList())

    @After
    fun stop() {
        server?.stop()
        System.clearProperty("quasatec.server")
        // The component outlives the test's application; the next test builds its own.
        Application::class.java.getDeclaredField("component").run { isAccessible = true; set(null, null) }
    }

    @Test
    fun aNewUserIsOfferedTheUpdateAndLaterOpensTheMoviesAndSeriesGrids() {
        serve(12)
        start()
        await("the offer") { top() is UpdateDialog }
        (top() as UpdateDialog).cancelBtn.performClick()
        await("the movies") { movies().isNotEmpty() }
        assertEquals((1L..8L).toList(), movies())
        // The app data came before the offer, so the filters have their countries.
        assertTrue(Application.getComponent().appDataManagerProvider.get().countries.isNotEmpty())
        (pages()[0].parentController as CatalogController).viewPager2.currentItem = 1
        await("the series") { series().isNotEmpty() }
        assertEquals(listOf(101L, 102L, 103L, 104L), series())
        val list = pages().filterIsInstance<SeriesListController>().single().view!!.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(View.VISIBLE, list.visibility)
        // A tap opens the details over the catalog, inside the main screen.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val main = router.backstack.single().controller as MainController
        await("the details") { main.childRouter.backstack.last().controller is MovieDetailsController }
    }

    @Test
    fun acceptingTheOfferDownloadsTheApkAndHandsItToTheInstaller() {
        val url = serve(12)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        start()
        await("the offer") { top() is UpdateDialog }
        val splash = (router.backstack[0].controller as SplashController).presenter
        (top() as UpdateDialog).updateBtn.performClick()
        assertEquals(12, splash.update!!.versionCode) // still there to download
        await("the download") { splash.downloadStarted }
        val id = splash.downloadId
        val request = shadowOf(shadowOf(splash.downloadManager).getRequest(id))
        assertEquals(url + "files/app-12.apk", request.uri.toString())

        request.status = DownloadManager.STATUS_SUCCESSFUL
        // Handed to the registered receiver itself: Robolectric's broadcast delivery needs guava's failureaccess jar.
        shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
            .single { it.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE) }.broadcastReceiver
            .onReceive(activity, Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        await("the installer") { shadowOf(activity).peekNextStartedActivity() != null }
        val install = shadowOf(activity).nextStartedActivity
        assertEquals("mobi.quasatec.lite.provider", install.data!!.authority)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun withTheServerDownTheErrorScreenStaysAndItsRetryStartsTheAppOnceTheServerIsBack() {
        val port = URI(serve(11)).port
        server!!.stop()
        RuntimeEnvironment.getApplication().getSharedPreferences("api_host", Context.MODE_PRIVATE).edit()
            .putString("api_host", "http://127.0.0.1:$port/").commit()
        start()
        await("the error screen") { top() is ConnectionErrorController }
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10) }
        assertTrue(router.backstack.single().controller is ConnectionErrorController)

        serve(11, port = port)
        (top() as ConnectionErrorController).buttonTv.performClick()
        await("the movies") { movies().isNotEmpty() }
    }

    @Test
    fun theMoviesGridPagesOnScrollAndPullToRefreshReloadsThroughItsErrorScreen() {
        val port = URI(serve(11, more = 40)).port
        start()
        await("the first page") { movies().size == 30 }
        val grid = pages().filterIsInstance<MoviesController>().single()
        grid.view!!.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(29)
        await("the next page") { movies().size > 30 }

        server!!.stop()
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(grid.view!!.findViewById(R.id.refresh_view)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        await("the error screen") { grid.childRouter.backstackSize == 1 }
        serve(11, port = port)
        (grid.childRouter.backstack[0].controller as ConnectionErrorController).buttonTv.performClick()
        await("the reload") { movies() == (1L..8L).toList() }
        assertEquals(0, grid.childRouter.backstackSize)
    }
}
