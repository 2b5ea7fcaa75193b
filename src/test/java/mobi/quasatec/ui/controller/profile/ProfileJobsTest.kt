package mobi.quasatec.ui.controller.profile

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import catalog.CatalogServer
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.nio.file.Paths
import java.util.zip.ZipInputStream
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.main.MainController
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowToast

/** The profile tab's jobs, from the main screen's bottom navigation as the app reaches them. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    private lateinit var server: CatalogServer
    private lateinit var main: MainController
    private lateinit var profile: ProfileController
    private lateinit var activity: AppCompatActivity

    private fun dropComponent() =
        Application::class.java.getDeclaredField("component").apply { isAccessible = true }.set(null, null)

    /** Runs the main looper until the condition holds (Room and the server answer on their own threads). */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(condition())
    }

    @Before
    fun openProfileTab() {
        dropComponent()
        Application.initComponent(RuntimeEnvironment.getApplication())
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        Application.getComponent().apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        main = MainController()
        Conductor.attachRouter(activity, container, null).setRoot(RouterTransaction.with(main))
        shadowOf(Looper.getMainLooper()).idle()
        main.view!!.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_item_profile
        await { main.childRouter.getControllerWithTag("profile")?.view != null }
        profile = main.childRouter.getControllerWithTag("profile") as ProfileController
    }

    @After
    fun stop() {
        server.stop()
        dropComponent()
    }

    /** Opens the list behind the button, taps its one title, then bulk deletes it: select all, cancel, select all, delete. */
    private fun listOpenAndDeleteAll(button: Int, id: Long) {
        val router: Router = main.childRouter
        profile.view!!.findViewById<View>(button).performClick()
        await { router.backstack.last().controller.view?.findViewById<RecyclerView>(R.id.favorite_list_rv)?.childCount == 1 }
        val list = router.backstack.last().controller
        list.view!!.findViewById<RecyclerView>(R.id.favorite_list_rv).getChildAt(0).performClick()
        await { router.backstack.last().controller is MovieDetailsController }
        assertEquals(id, ((router.backstack.last().controller as MovieDetailsController).args.getSerializable("movie") as Movie).id)
        router.popCurrentController()

        list.view!!.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.delete_item, 0)
        await { main.router.backstack.last().controller is DeleteFavoriteController }
        val delete = main.router.backstack.last().controller as DeleteFavoriteController
        await { delete.movieList.adapter!!.itemCount == 1 }
        delete.checkbox.isChecked = true
        assertTrue(delete.deleteBt.isEnabled)
        delete.toolbar.menu.performIdentifierAction(R.id.cancel_action_item, 0)
        assertFalse(delete.deleteBt.isEnabled)
        delete.checkbox.isChecked = true
        delete.deleteBt.performClick()
        // Back on the list (a new view of it), now empty: the grid gives way to the empty texts.
        await { list.view?.findViewById<View>(R.id.favorite_list_rv)?.visibility == View.GONE }
        assertEquals(list, router.backstack.last().controller)
        assertEquals(View.VISIBLE, list.view!!.findViewById<View>(R.id.title_empty_tv).visibility)
    }

    @Test
    fun markedMovieAndSerialAreListedOpenedAndBulkDeleted() {
        val component = Application.getComponent()
        val movie = runBlocking { component.moviesRepository().getMovies(1, 0).single() }
        val serial = runBlocking { component.moviesRepository().getSerials(1, 0).single() }
        runBlocking { component.detailMovieRepository().insertToFavoriteMovies(movie) }
        runBlocking { component.detailMovieRepository().insertToWatchedSerials(serial) }

        listOpenAndDeleteAll(R.id.favorite_movies_btn, movie.id)
        main.childRouter.popCurrentController()
        listOpenAndDeleteAll(R.id.watched_series_btn, serial.id)
        assertTrue(runBlocking { component.profileRepository().getListFavoriteMovies() }.isEmpty())
        assertTrue(runBlocking { component.profileRepository().getListWatchedSeries() }.isEmpty())
    }

    @Test
    fun supportOffersAMailChooser() {
        profile.supportTv.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("support@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    @Test
    fun sentLogsReachTheServerAsAZip() {
        // The send-logs row starts hidden (its listener is set all the same); logcat is stubs/bin's.
        profile.sendLogsBtn.performClick()
        await { ShadowToast.getTextOfLatestToast() == "Logs are sent" }
        assertTrue(profile.sendLogsBtn.isEnabled && !profile.progressBar.isShown)
        val body = server.posted.single { it[0] == "logcat" }[2].toByteArray(Charsets.ISO_8859_1)
        val zip = ZipInputStream(body.inputStream(String(body, Charsets.ISO_8859_1).indexOf("PK\u0003\u0004"), body.size))
        assertEquals("logs", zip.nextEntry!!.name)
        assertTrue(zip.readBytes().decodeToString().contains("I/logcat"))
    }
}
