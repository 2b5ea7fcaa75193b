package mobi.quasatec.mvp.presenter.player

import android.os.Looper
import app.analytics.AnalyticsReporter
import app.component.AppComponent
import app.di.AppModule
import catalog.CatalogServer
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.Job
import moxy.presenterScope

@RunWith(RobolectricTestRunner::class)
class PlayerChannelsPresenterTest {
    // Moxy holds its views weakly: the test keeps each one alive.
    private val views = mutableListOf<Any>()
    private fun <V : Any> keep(view: V) = view.also { views += it }

    private lateinit var server: CatalogServer
    private val component = AppComponent(AppModule(RuntimeEnvironment.getApplication()))
    private val shown = mutableListOf<String>()

    @Before
    fun start() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
    }

    @After
    fun stop() = server.stop()

    private fun awaitShown(count: Int) {
        val end = System.currentTimeMillis() + 5000
        while (shown.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(count, shown.size)
    }

    private fun presenter(): PlayerChannelsPresenter {
        val reporter = AnalyticsReporter(component.zonaApiProvider.get(), component.appDataManagerProvider.get(), component.profilePrefs.get())
        val presenter = PlayerChannelsPresenter(component.linkResolverProvider.get(), reporter, RuntimeEnvironment.getApplication(), component.vastUriPrefs.get())
        presenter.attachView(keep(object : PlayerChannelsPresenter.PlayerChannelsView {
            override fun showChannel(url: String, name: String) { shown += "$name ${url.substringAfterLast('/')}" }
        }))
        return presenter
    }

    @Test
    fun prevAndNextMoveThroughTheListAndWrapAround() {
        val channels = runBlocking { component.tvRepository().getTv() }
        val presenter = presenter()
        presenter.channels = channels
        presenter.currentIndex = 2
        presenter.loadCurrentChannelLink()
        awaitShown(1)
        presenter.nextChannel()
        awaitShown(2)
        presenter.previousChannel()
        awaitShown(3)
        presenter.previousChannel()
        awaitShown(4)
        assertEquals(listOf("Кинозал c3.m3u8", "Новости 24 c1.m3u8", "Кинозал c3.m3u8", "Спорт Плюс c2.m3u8"), shown)
    }

    @Test
    fun whenNoChannelPlaysTheSwitchStopsAfterTryingEachOnce() {
        val presenter = presenter()
        presenter.channels = runBlocking { component.tvRepository().getTv() }.map { it.copy(links = emptyList()) }
        presenter.currentIndex = 0
        presenter.nextChannel()
        val end = System.currentTimeMillis() + 5000
        while (presenter.presenterScope.coroutineContext[Job]!!.children.any() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(presenter.presenterScope.coroutineContext[Job]!!.children.none())
        assertEquals(0, presenter.currentIndex)
        assertEquals(emptyList<String>(), shown)
    }
}
