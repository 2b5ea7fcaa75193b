package mobi.quasatec.mvp.presenter.player.new_player

import android.os.Looper
import app.analytics.groupByQuality
import app.component.AppComponent
import app.di.AppModule
import catalog.CatalogServer
import com.google.gson.Gson
import java.lang.reflect.Proxy
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.data.model.StreamInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.quasatec.api.stream.StreamsProvider
import ru.quasatec.api.stream.VideoSource
import stubs.server.PageServer

@RunWith(RobolectricTestRunner::class)
class PlayerPresenterTest {
    private lateinit var catalog: CatalogServer
    private val streamServer = PageServer()
    private val component = AppComponent(AppModule(RuntimeEnvironment.getApplication()))
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlayerPresenter.PlayerView2::class.java)) { proxy, m, args ->
        when (m.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args!![0]
            else -> synchronized(calls) { calls += m.name to (args?.toList() ?: emptyList()) }.let { null }
        }
    } as PlayerPresenter.PlayerView2

    @Before
    fun pointTheHostsAtTheStandIns() {
        catalog = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", catalog.baseUrl()).commit()
        System.setProperty("quasatec.server", streamServer.url)
    }

    @After
    fun stop() {
        catalog.stop()
        streamServer.close()
        System.clearProperty("quasatec.server")
    }

    private fun presenter() = PlayerPresenter(
        component.context, StreamsProvider(component.httpClientForApi.get()), component.zonaApiProvider.get(),
        component.translationPrefs.get(), component.lastQualityPrefs.get(), component.positionPrefs.get(),
        component.vastUriPrefs.get(), component.seenEpisodesPrefs.get(), component.lastEpisodePrefs.get(),
        component.appDataManagerProvider.get(), component.analyticsProvider.get(),
        component.watchMoviesDaoProvider.get(), component.watchSeriesDaoProvider.get()
    ).also { it.attachView(view) }

    private fun movie(id: Long): Movie = runBlocking { component.zonaApiProvider.get().api!!.getMovie(id.toString()).data.single() }

    private fun awaitCall(name: String): List<Any?> {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            synchronized(calls) { calls.lastOrNull { it.first == name } }?.let { return it.second }
            Thread.sleep(50)
        }
        throw AssertionError("no $name in ${calls.map { it.first }}")
    }

    private fun stream(quality: String, language: String) =
        StreamInfo("${streamServer.url}/$quality.mp4", language, language, quality, "ua", emptyMap(), videoSourceTypeId = 7)

    @Test
    fun streamsTheServerResolvesArePlayedAndTheMovieIsMarkedWatched() {
        streamServer.put("/static/list3.txt", 200, """{"7": ["${streamServer.url}"]}""")
        streamServer.put("/film/1/trailers", 500, "")
        listOf("/en.mp4", "/ru.mp4", "/t.mp4").forEach { streamServer.put(it, 200, "") }
        streamServer.put("/getStreams/", 200, """[
            {"translation": "Оригинал", "language": "английский", "quality": "1080p", "url": "${streamServer.url}/en.mp4", "isTrailer": false},
            {"translation": "Дубляж", "language": "русский", "quality": "720p", "url": "${streamServer.url}/ru.mp4", "isTrailer": false},
            {"translation": "Дубляж", "language": "русский", "quality": "720p", "url": "${streamServer.url}/t.mp4", "isTrailer": true}]""")
        val presenter = presenter()
        presenter.movie = movie(1)
        presenter.pendingUrls = listOf("s1")
        val source = Gson().fromJson("""{"id": "s1", "videoSourceTypeId": 7, "downloadLinkKey": "1", "videoContentTypeId": 1}""", VideoSource::class.java)
        presenter.loadStreams(listOf(source))

        val played = awaitCall("playSource")[1] as StreamInfo
        assertEquals("${streamServer.url}/ru.mp4", played.url)
        assertEquals(2, presenter.streams.size)
        val dao = component.watchMoviesDaoProvider.get()
        repeat(100) { if (runBlocking { dao.getWatchedMovieById(1) } == null) Thread.sleep(50) }
        runBlocking { assertNotNull(dao.getWatchedMovieById(1)) }
        presenter.onDestroy()
    }

    @Test
    fun sourcesOfTheEpisodeAreAskedForWithoutTrailersAndThePositionIsRestored() {
        val serial = movie(101)
        val seasons = runBlocking { component.zonaApiProvider.get().api!!.getEpisodes(101) }
        val first = presenter()
        first.initialize(serial, listOf(Season(1, "1", seasons.toMutableList())), seasons[1].episode_key, false)
        first.savePosition(42_000L)
        repeat(100) { if (first.pendingUrls.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        assertEquals(listOf("101-4-2-${seasons[1].episode_key}"), first.pendingUrls)
        first.onDestroy()

        calls.clear()
        presenter().initialize(serial, listOf(Season(1, "1", seasons.toMutableList())), seasons[1].episode_key, false)
        assertEquals(listOf<Any?>(42_000L), awaitCall("setStartPosition"))
    }

    @Test
    fun aBrokenStreamFallsToTheNextAndTheErrorShowsWhenNoneIsLeft() {
        val presenter = presenter()
        presenter.movie = movie(1)
        val hd = stream("720p", "русский")
        val sd = stream("480p", "русский")
        presenter.streams = arrayListOf(hd, sd)
        presenter.currentStream = hd

        presenter.selectNextAvailableStream()
        assertEquals(sd, awaitCall("playSource")[1])
        assertTrue(hd.unavailableQuality)

        presenter.selectNextAvailableStream()
        assertEquals(listOf<Any?>("Тихая гавань", ""), awaitCall("showStreamsUnavailable"))
        assertEquals(1, calls.count { it.first == "playSource" })
    }

    @Test
    fun qualitiesRankByTheirNumberAndTitlesWithoutOneEachKeepTheirGroup() {
        val (hd, sd, p720) = listOf("HD", "SD", "720p").map { stream(it, "русский") }
        assertEquals(listOf(listOf(p720), listOf(hd), listOf(sd)), groupByQuality(listOf(hd, sd, p720)).map { it.streams })
    }

    @Test
    fun anAdErrorPostsTheStatusOfTheUrlsToCheck() = runBlocking {
        component.appDataManagerProvider.get().storeData(component.zonaApiProvider.get().api!!.getAppData("lite"))
        val presenter = presenter()
        presenter.mediaType = app.analytics.AdType.MOVIE
        presenter.checkUrls("${streamServer.url}/vast.xml", "VAST error")
        repeat(100) { if (catalog.posted.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        val (endpoint, _, body) = catalog.posted.single()
        assertEquals("urlStatus", endpoint)
        assertTrue(body, body.contains("\"url\":\"${streamServer.url}/vast.xml\"") && body.contains("\"responseBody\":\"VAST error\"") &&
                body.contains("getMetadata") && body.contains("\"200\""))
    }
}
