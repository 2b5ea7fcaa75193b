package mobi.quasatec.tv

import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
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
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.filters.idleUntil
import mobi.quasatec.ui.tv_controller.TvChannelsController
import mobi.quasatec.ui.tv_controller.TvMainController
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import mobi.quasatec.ui.tv_controller.profile.TvFavoriteItemsController
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TvChannelScreensTest {
    companion object {
        // One server for the class: the component, and the channel list its repository caches,
        // outlive each test in the JVM.
        private lateinit var server: CatalogServer
        @BeforeClass @JvmStatic fun startServer() { server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start() }
        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }
    private val component get() = Application.getComponent()
    private lateinit var router: Router
    private lateinit var main: TvMainController

    @Before
    fun start() {
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        component.vastUriPrefs.get().edit().putString("vast_uri", server.baseUrl() + "vast.xml").commit()
        // What the splash stores before the main screen.
        runBlocking { component.appDataManagerProvider.get().storeData(component.zonaApiProvider.get().api!!.getAppData("lite")) }
        Thread { component.favoriteDataBaseProvider.get().clearAllTables() }.apply { start() }.join()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        main = TvMainController()
        router = Conductor.attachRouter(activity, container, null).apply { setRoot(RouterTransaction.with(main)) }
        idleUntil { main.view != null }
    }

    private fun View.rowViews(): List<View> = listOf(R.id.tv_channels_recycler_view, R.id.tv_recycler_view)
        .firstNotNullOf { findViewById<RecyclerView>(it) }.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
    private fun View.rows() = rowViews().map { it.findViewById<TextView>(R.id.title_tv_show).text.toString() }
    private fun View.row(title: String) = rowViews().first { it.findViewById<TextView>(R.id.title_tv_show).text == title }
    private fun playerView() = (router.backstack.last().controller as? TvPlayerChannelController)?.view
    private fun tap(id: Int) = playerView()!!.findViewById<View>(id).performClick()

    /** The player on top: its title, what it plays (ad tag after it) and which arrows show. */
    private fun playing(): String {
        val player = router.backstack.last().controller as? TvPlayerChannelController ?: return ""
        val item = player.player?.currentMediaItem?.localConfiguration ?: return ""
        val shown = { id: Int, mark: String -> if (player.view!!.findViewById<View>(id).visibility == View.VISIBLE) mark else "-" }
        val arrows = shown(R.id.exo_prev_video, "<") + shown(R.id.exo_next_video, ">")
        return "${player.view!!.findViewById<TextView>(R.id.channelTitle).text} ${item.uri.path} ${item.adsConfiguration?.adTagUri?.path} $arrows"
    }

    @Test
    fun channelGridOpensThePlayerWhoseArrowsMoveAndWhoseStarPins() {
        // The channels tab (hidden in the lite flavor) through the toolbar's own listener.
        main.view!!.findViewById<RadioGroup>(R.id.toolbarRadioGroup).check(R.id.channelsButton)
        val channels = main.mainRouter.backstack.last().controller as TvChannelsController
        idleUntil { channels.view?.rows()?.size == 3 }
        assertEquals(listOf("Новости 24", "Спорт Плюс", "Кинозал"), channels.view!!.rows())

        channels.view!!.row("Кинозал").performClick()
        idleUntil { playing().isNotEmpty() }
        assertEquals("Кинозал /live/c3.m3u8 /vast.xml <-", playing())
        // The ad tag went to the (stand-in) IMA loader, which the player keeps to release.
        assertNotNull((router.backstack.last().controller as TvPlayerChannelController).overlayManager)
        // The resize button steps 0 -> 3 -> 1 (fill, then fixed width).
        val player = router.backstack.last().controller as TvPlayerChannelController
        tap(R.id.resizeButton)
        tap(R.id.resizeButton)
        assertEquals(1, player.presenter.channelIndex)
        tap(R.id.exo_prev_video)
        idleUntil { "c2" in playing() }
        assertEquals("Спорт Плюс /live/c2.m3u8 /vast.xml <>", playing())
        tap(R.id.buttonChannelToFavorite)
        idleUntil { runBlocking { component.tvRepository().getSavedTv() }.isNotEmpty() }
        assertEquals(listOf("c2"), runBlocking { component.tvRepository().getSavedTv() }.map { it.id })
        tap(R.id.exo_prev_video)
        idleUntil { "c1" in playing() }
        assertEquals("Новости 24 /live/c1.m3u8 /vast.xml ->", playing())
        // Moving on from the pinned channel pins nothing else.
        repeat(30) { idleUntil { true }; Thread.sleep(10) }
        assertEquals(listOf("c2"), runBlocking { component.tvRepository().getSavedTv() }.map { it.id })
    }

    @Test
    fun favouriteChannelsOpenThePinnedChannel() {
        val pinned = runBlocking { component.tvRepository().getTv() }.last()
        runBlocking { component.tvRepository().addToSavedTvs(pinned) }
        val favourites = TvFavoriteItemsController(MoviesState.FAVORITE_TV_CHANNELS).apply { targetController = main }
        router.pushController(RouterTransaction.with(favourites))
        idleUntil { favourites.view?.rows()?.size == 1 }
        favourites.view!!.row("Кинозал").performClick()
        idleUntil { playing().isNotEmpty() }
        assertEquals("Кинозал /live/c3.m3u8 /vast.xml --", playing())
    }
}
