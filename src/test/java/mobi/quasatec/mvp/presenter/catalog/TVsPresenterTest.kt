package mobi.quasatec.mvp.presenter.catalog

import android.os.Looper
import app.component.AppComponent
import app.di.AppModule
import catalog.CatalogServer
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import mobi.quasatec.data.model.Channel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TVsPresenterTest {
    private lateinit var server: CatalogServer
    private val component = AppComponent(AppModule(RuntimeEnvironment.getApplication()))
    private val calls = mutableListOf<String>()

    @Before
    fun start() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
    }

    @After
    fun stop() = server.stop()

    /** Runs the main looper, its clock too (the list's load waits on delayed posts), until count calls came. */
    private fun awaitCalls(count: Int) {
        val end = System.currentTimeMillis() + 5000
        while (calls.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(5)
        }
        assertEquals(count, calls.size)
    }

    @Test
    fun channelListShowsTheNonAdultChannelsAndPinningSavesOne() {
        val presenter = TVsPresenter(component.tvRepository())
        presenter.attachView(object : TVsPresenter.TvsView {
            override fun showMessage(message: String) { calls += "message" }
            override fun showEmptyState() { calls += "loaded" }
            override fun showChannel(channel: Channel, int: Int) { calls += "open ${channel.id} $int" }
            override fun hideProgress() { calls += "hide" }
            override fun showProgress() { calls += "progress" }
            override fun showChannels(channels: List<Channel>) { calls += channels.map { "${it.id}${if (it.isChecked) "*" else ""}" }.toString() }
        })
        presenter.loadTvs()
        awaitCalls(4)
        presenter.addSavedTv(component.tvRepository().getCurrentTvChannels()[1])
        val end = System.currentTimeMillis() + 5000
        while (runBlocking { component.tvRepository().getSavedTv() }.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        presenter.loadTvs()
        awaitCalls(8)
        presenter.showChannel(component.tvRepository().getCurrentTvChannels()[1], 1)
        assertEquals(listOf("progress", "[c1, c2, c3]", "hide", "loaded", "progress", "[c1, c2*, c3]", "hide", "loaded", "open c2 1"), calls)
        // the pinned channel is one of the favourite channels
        assertEquals(listOf("c2"), runBlocking { component.profileRepository().getFavoriteTvs() }.map { it.id })
    }
}
