package ru.quasatec.api.stream

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import ru.quasatec.api.stream.checker.StreamChecker
import ru.quasatec.api.stream.checker.StreamCheckerFactory
import ru.quasatec.api.stream.filmix.FilmixStreamChecker
import stubs.server.PageServer
import stubs.server.UrlConnectionHttpClient

class StreamsProviderTest {
    private val server = PageServer()
    private val client = UrlConnectionHttpClient()

    @Before
    fun pointAtServer() {
        System.setProperty("quasatec.server", server.url)
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty("quasatec.server")
    }

    private fun trailer(type: Int, key: String) = object : IVideoSource {
        override fun getId() = key
        override fun getDownloadLinkKey() = key
        override fun getEpisodeKey(): String? = null
        override fun getInfo(): String? = null
        override fun getKinopoiskId() = 0L
        override fun getVideoContentTypeId() = 3
        override fun getVideoSourceTypeId() = type
    }

    @Test
    fun resolvesTrailerFromHostListedByStreamServer() {
        server.put("/static/list3.txt", 200, """{"14": ["${server.url}"]}""")
        server.put("/video/42", 200, "<h1 itemprop=\"name\">Трейлер, английский язык</h1>\n" +
                "<div class=\"category_header_nolink\"><h3>Трейлер</h3></div>\n" +
                "<source src=\"/files/42.mp4\" type=\"video/mp4\" size=\"720\">")

        val result = StreamsProvider(client).getStreams(listOf<IVideoSource>(trailer(14, "42"))).single()

        assertNull(result.error)
        val stream = result.streams.single()
        assertEquals("Трейлер", stream.translation)
        assertEquals("en", stream.language)
        assertEquals("720p", stream.quality)
        assertEquals("${server.url}/files/42.mp4", stream.url)
        assertTrue(stream.isTrailer)
    }

    @Test
    fun serverFallbackRunsOnFailureButNotOn404() {
        server.put("/static/list3.txt", 200, """{"7": ["${server.url}"]}""")
        server.put("/getStreams/", 200, """[{"translation": "Оригинал", "quality": "720p",
            "url": "${server.url}/s.mp4", "isTrailer": true}]""")
        server.put("/s.mp4", 200, "")
        val provider = StreamsProvider(client)

        val notFound = provider.getStreams(listOf<IVideoSource>(trailer(7, "1"))).single()
        assertTrue(notFound.error, notFound.error.startsWith("c: ") && notFound.error.contains("response code: 404"))
        assertNull(notFound.streams)
        assertFalse(notFound.isLoadedFromServer)
        assertFalse(server.requests.contains("/getStreams/"))

        server.put("/film/1/trailers", 500, "")
        val failed = provider.getStreams(listOf<IVideoSource>(trailer(7, "1"))).single()
        assertTrue(failed.error.startsWith("c: "))
        assertTrue(failed.isLoadedFromServer)
        assertEquals("${server.url}/s.mp4", failed.streams.single().url)
    }

    @Test
    fun checkersKeepOnlyPlayableStreams() {
        server.put("/good.mp4", 200, "")
        server.put("/abuse_1.mp4", 200, "")
        fun stream(path: String) = StreamInfo("t", "720p", server.url + path, false, "ua")
        val streams = listOf(stream("/good.mp4"), stream("/gone.mp4"), stream("/abuse_1.mp4"))

        assertEquals(listOf(streams[0], streams[2]), StreamChecker("x", client).filterBadStreams(streams, "http://ref/"))
        assertEquals(listOf(streams[0]), FilmixStreamChecker(client).filterBadStreams(streams, null))
        assertEquals(streams, StreamCheckerFactory.DUMMY_STREAM_CHECKER.filterBadStreams(streams, null))
    }
}
