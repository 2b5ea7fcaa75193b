package tv.links

import catalog.CatalogServer
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLEncoder
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import app.component.AppComponent
import app.di.AppModule
import mobi.quasatec.data.model.TvLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.quasatec.tv.api.BroadcastLinkPrefix
import ru.quasatec.tv.api.TVLinkExtractor

@RunWith(RobolectricTestRunner::class)
class TvLinksTest {
    private lateinit var server: CatalogServer
    private val component = AppComponent(AppModule(RuntimeEnvironment.getApplication()))
    /** Channel pages of the sites: a player set-up with an HLS link, and a flash-style page. */
    private val pages = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private lateinit var pagesBase: String

    @Before
    fun start() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        val bodies = mapOf(
            "/player" to "<script>new Player({file:\"http:\\/\\/127.0.0.1\\/live\\/one.m3u8?t=1&amp;s=2\"})</script>",
            "/flash" to "<embed flashvars=\"streamer=rtmp://127.0.0.1:1935/live&file=ch5&\">",
            "/empty" to "<html></html>"
        )
        pages.createContext("/") { ex ->
            val body = (bodies[ex.requestURI.path] ?: "").toByteArray()
            ex.sendResponseHeaders(200, if (body.isEmpty()) -1 else body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        pages.start()
        pagesBase = "http://127.0.0.1:${pages.address.port}"
    }

    @After
    fun stop() {
        server.stop()
        pages.stop(0)
    }

    private fun link(prefix: String, url: String) = prefix + URLEncoder.encode(url, "UTF-8")

    @Test
    fun channelListHasTheNonAdultChannelsAndPinnedOnesAreSaved() = runBlocking {
        val repository = component.tvRepository()
        val channels = repository.getTv()
        assertEquals(listOf("c1", "c2", "c3"), channels.map { it.id })
        repository.addToSavedTvs(channels[1])
        assertEquals(listOf("c2"), repository.getSavedTv().map { it.id })
        assertEquals(listOf(false, true, false), repository.getTv().map { it.isChecked })
        val resolver = component.linkResolverProvider.get()
        assertEquals(channels[1].links[0].u, resolver.extractPlayableLink(channels[1].links))
    }

    @Test
    fun linkPrefixesSelectHowTheStreamIsFound() {
        val extractor = component.tvLinkExtractorProvider.get()
        // a site's parser takes the first HLS link of its page
        assertEquals("http://127.0.0.1/live/one.m3u8?t=1&s=2",
            extractor.extractLink(link(BroadcastLinkPrefix.ZONA_XT_URN_GLAZTV, "$pagesBase/player"), 5000).link)
        // a web page is scraped: streamer and file joined, the default port dropped
        assertEquals("rtmp://127.0.0.1/live/ch5",
            extractor.extractLink(link(BroadcastLinkPrefix.ZONA_XT_URN_WEBPAGE, "$pagesBase/flash"), 5000).link)
        // another prefix gives its decoded target, no prefix the link itself
        assertEquals("http://127.0.0.1/a b.m3u8", extractor.extractLink(link(prefixOf("direct"), "http://127.0.0.1/a b.m3u8"), 5000).link)
        assertEquals("http://127.0.0.1/x.m3u8", extractor.extractLink("http://127.0.0.1/x.m3u8", 5000).link)
        // a page without streams, or one that fails, gives no link
        assertNull(extractor.extractLink(link(BroadcastLinkPrefix.ZONA_XT_URN_OKTV, "$pagesBase/empty"), 5000).link)
        // sites other than the four that need a Referer give no proxy spec
        assertNull(extractor.getTVProxySpecs(link(BroadcastLinkPrefix.ZONA_XT_URN_GLAZTV, "$pagesBase/player")))
    }

    @Test
    fun playableLinkIsTheFirstThatResolves() {
        val resolver = component.linkResolverProvider.get()
        val links = listOf(
            TvLink(0, "SD", link(BroadcastLinkPrefix.ZONA_XT_URN_PROTV, "$pagesBase/empty")),
            TvLink(1, "HD", link(BroadcastLinkPrefix.ZONA_XT_URN_ONLYTV, "$pagesBase/player"))
        )
        assertEquals("http://127.0.0.1/live/one.m3u8?t=1&s=2", resolver.extractPlayableLink(links))
        assertThrows(RuntimeException::class.java) { resolver.extractPlayableLink(links.take(1)) }
    }

    private fun prefixOf(site: String) = BroadcastLinkPrefix.ZONA_XT_URN_WEBPAGE.replace("webpage", site)
}
