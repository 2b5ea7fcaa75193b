package mobi.quasatec.mvp.presenter.profile

import android.content.Context
import android.os.Looper
import catalog.CatalogServer
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import app.component.AppComponent
import app.di.AppModule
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
class FavoriteTvsPresenterTest {
    // Moxy holds its views weakly: the test keeps each one alive.
    private val views = mutableListOf<Any>()
    private fun <V : Any> keep(view: V) = view.also { views += it }

    private lateinit var server: CatalogServer
    private val component = AppComponent(AppModule(RuntimeEnvironment.getApplication()))
    private val context = RuntimeEnvironment.getApplication()
    /** Every view call as text, in order. */
    private val calls = mutableListOf<String>()

    @Before
    fun start() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
    }

    @After
    fun stop() = server.stop()

    /** Runs the main looper until the view has seen count calls (Room answers on its own threads). */
    private fun awaitCalls(count: Int) {
        val end = System.currentTimeMillis() + 5000
        while (calls.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(count, calls.size)
    }

    @Test
    fun pinnedChannelIsAFavouriteChannel() {
        val channel = runBlocking { component.tvRepository().getTv().first() }
        runBlocking { component.tvRepository().addToSavedTvs(channel) }
        val presenter = FavoriteTvsPresenter(component.profileRepository(), context)
        presenter.attachView(keep(object : FavoriteTvsPresenter.FavoriteTvsView {
            override fun showEmptyState() { calls += "empty" }
            override fun addChannels(channels: List<Channel>, context: Context) { calls += "channels ${channels.map { it.id }}" }
            override fun showChannel(context: Context, channel: Channel) { calls += "open ${channel.id}" }
        }))
        presenter.loadChannels()
        awaitCalls(1)
        assertEquals(listOf("channels [c1]"), calls)
    }
}
