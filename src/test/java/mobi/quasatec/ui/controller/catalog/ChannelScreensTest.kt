package mobi.quasatec.ui.controller.catalog

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import catalog.CatalogServer
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.filters.idleUntil
import mobi.quasatec.ui.controller.filters.FilterTvsResultController
import mobi.quasatec.ui.controller.main.MainController
import mobi.quasatec.ui.controller.player.PlayerChannelsController
import mobi.quasatec.ui.controller.profile.FavoriteTvsController
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "land")
class ChannelScreensTest {
    companion object {
        // One server for the class: the component, and the channel list its repository caches,
        // outlive each test in the JVM.
        private lateinit var server: CatalogServer
        @BeforeClass @JvmStatic fun startServer() { server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start() }
        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }
    private val component get() = Application.getComponent()
    private lateinit var router: Router
    private lateinit var main: MainController

    @Before
    fun start() {
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        component.vastUriPrefs.get().edit().putString("vast_uri", server.baseUrl() + "vast.xml").commit()
        Thread { component.favoriteDataBaseProvider.get().clearAllTables() }.apply { start() }.join()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        main = MainController()
        router = Conductor.attachRouter(activity, container, null).apply { setRoot(RouterTransaction.with(main)) }
        idleUntil { main.childRouter.hasRootController() }
    }

    private fun View.rowViews(): List<View> = listOf(R.id.tv_list, R.id.favorite_list_rv, R.id.tv_list_rv)
        .firstNotNullOf { findViewById<RecyclerView>(it) }.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
    private fun View.rows() = rowViews().map { it.findViewById<TextView>(R.id.title_tv_show).text.toString() }
    private fun View.row(title: String) = rowViews().first { it.findViewById<TextView>(R.id.title_tv_show).text == title }

    /** The player on top of the activity's router: its title and what it plays (ad tag after a space). */
    private fun playing(): String {
        val player = router.backstack.last().controller as? PlayerChannelsController ?: return ""
        val item = player.player?.currentMediaItem ?: return ""
        return "${player.titleTv.text} ${item.localConfiguration!!.uri.path} ${item.localConfiguration!!.adsConfiguration?.adTagUri?.path}"
    }

    /** The catalog's channel tab is a page of the catalog (hidden in the lite flavor). */
    private fun openChannelTab(): TvChannelsController {
        val catalog = main.childRouter.backstack[0].controller as CatalogController
        idleUntil { catalog.childRouters.isNotEmpty() }
        val channels = TvChannelsController()
        catalog.childRouters[0].pushController(RouterTransaction.with(channels))
        idleUntil { channels.view?.rows()?.size == 3 }
        return channels
    }

    @Test
    fun catalogChannelsArePinnedAndPlayedWithTheVastAdAndSwitched() {
        val channels = openChannelTab()
        assertEquals(listOf("Новости 24", "Спорт Плюс", "Кинозал"), channels.view!!.rows())

        channels.view!!.row("Спорт Плюс").findViewById<View>(R.id.checkboxTv).performClick()
        idleUntil { runBlocking { component.tvRepository().getSavedTv() }.isNotEmpty() }
        assertEquals(listOf("c2"), runBlocking { component.tvRepository().getSavedTv() }.map { it.id })

        // Кинозал's link is a site page: the player gets the stream found on it.
        channels.view!!.row("Кинозал").performClick()
        idleUntil { playing().isNotEmpty() }
        assertEquals("Кинозал /live/c3.m3u8 /vast.xml", playing())
        // The ad tag went to the (stand-in) IMA loader, which the player keeps to release.
        assertNotNull((router.backstack.last().controller as PlayerChannelsController).disposable)
        router.backstack.last().controller.view!!.findViewById<View>(R.id.exo_next_video).performClick()
        idleUntil { playing().startsWith("Новости") }
        assertEquals("Новости 24 /live/c1.m3u8 /vast.xml", playing())
        router.backstack.last().controller.view!!.findViewById<View>(R.id.exo_prev_video).performClick()
        idleUntil { playing().startsWith("Кинозал") }
        assertEquals("Кинозал /live/c3.m3u8 /vast.xml", playing())
    }

    @Test
    fun aReloadAfterAFailedLoadTakesTheErrorScreenAway() {
        val channels = openChannelTab()
        // The error screen of a failed load, then a pull to refresh that loads.
        channels.presenter.viewState.showMessage("timeout")
        val errorRouter = channels.childRouters.single()
        assertEquals(1, errorRouter.backstackSize)
        channels.presenter.loadTvs()
        idleUntil { errorRouter.backstackSize == 0 }
        assertEquals(0, errorRouter.backstackSize)
    }

    @Test
    fun favouriteChannelsListThePinnedOnesAndOpenThem() {
        val saved = runBlocking { component.tvRepository().getTv() }.filter { it.id != "c1" }
        runBlocking { saved.forEach { component.tvRepository().addToSavedTvs(it) } }
        val favourites = FavoriteTvsController()
        main.childRouter.pushController(RouterTransaction.with(favourites))
        idleUntil { favourites.view?.rows()?.size == 2 }
        assertEquals(listOf("Спорт Плюс", "Кинозал"), favourites.view!!.rows())
        favourites.view!!.row("Кинозал").findViewById<View>(R.id.layout).performClick()
        idleUntil { playing().isNotEmpty() }
        assertEquals("Кинозал /live/c3.m3u8 /vast.xml", playing())
    }

    @Test
    fun filterResultsPinWithTheCheckboxAndOpenWithATap() {
        runBlocking { component.tvRepository().getTv() } // what the channel tab loaded
        main.onActivityResult(4386, 0, Intent().putExtra("FILTER_RESULT_NAME_TV", SearchFilter(listOf("1"), listOf())))
        val result = main.childRouter.backstack.last().controller as FilterTvsResultController
        idleUntil { result.view?.rows()?.size == 2 }
        assertEquals(listOf("Новости 24", "Кинозал"), result.view!!.rows())
        result.view!!.row("Кинозал").findViewById<View>(R.id.checkboxTv).performClick()
        idleUntil { runBlocking { component.tvRepository().getSavedTv() }.isNotEmpty() }
        assertEquals(listOf("c3"), runBlocking { component.tvRepository().getSavedTv() }.map { it.id })
        assertTrue(router.backstack.last().controller is MainController)
        result.view!!.row("Новости 24").performClick()
        idleUntil { playing().isNotEmpty() }
        assertEquals("Новости 24 /live/c1.m3u8 /vast.xml", playing())
    }
}
