package ru.quasatec.api.stream

import catalog.CatalogServer
import java.io.IOException
import java.net.URLEncoder
import java.nio.file.Paths
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import ru.quasatec.api.common.http.HttpResponse
import ru.quasatec.api.stream.czx.CzxStreamExtractor
import ru.quasatec.api.stream.filmix.FilmixStreamExtractor
import ru.quasatec.api.stream.hdrezka.HDRezkaStreamExtractor
import ru.quasatec.api.stream.iframe.IframeStreamExtractor
import ru.quasatec.api.stream.kholobok.KholobokStreamExtractor
import ru.quasatec.api.stream.kinomania.KinomaniaStreamExtractor
import ru.quasatec.api.stream.kinovod.KinovodStreamExtractor
import ru.quasatec.api.stream.kodik.KodikStreamExtractor
import ru.quasatec.api.stream.lordfilms.LordfilmsStreamExtractor
import stubs.server.UrlConnectionHttpClient

/** Each extractor on the stand-in's pages; hosts fixed in the code are answered by the stand-in too. */
class ExtractorsTest {
    private val server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
    private val base = server.baseUrl().trimEnd('/')
    private val client = object : UrlConnectionHttpClient() {
        fun local(url: String) = url.replace(Regex("^https://(x61\\.czx\\.to|kodik\\.info)"), base)
        override fun get(url: String, h: Map<String, String>?, r: MutableMap<String, List<String>>?) = super.get(local(url), h, r)
        override fun post(url: String, p: Map<String, String>, h: Map<String, String>?, r: MutableMap<String, List<String>>?) =
            super.post(local(url), p, h, r)
    }

    @Before
    fun pointAtServer() {
        System.setProperty("quasatec.server", base)
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("quasatec.server")
    }

    private fun List<StreamInfo>.rows() = map { listOf(it.translation, it.language, it.quality, it.url) }

    @Test
    fun hdrezkaPostsForTheTranslatorsStreamsOfMovieAndEpisode() {
        val extractor = HDRezkaStreamExtractor(client).apply { setHosts(listOf(base)) }
        val expected = listOf(listOf("Дубляж", "en", "480p", "http://127.0.0.1/hd/720.mp4"),
            listOf("Дубляж", "en", "1080p", "http://127.0.0.1/hd/1080.mp4"))
        assertEquals(expected, extractor.getStreams("film-1").rows())
        assertEquals(expected, extractor.getStreams("serial-1", 1, 2).rows())
    }

    @Test
    fun filmixApiGivesMovieQualitiesAndTheEpisodesLinksBelow1080() {
        val extractor = FilmixStreamExtractor(client).apply { setHosts(listOf("api:$base", base)) }
        assertEquals(listOf(listOf("Дубляж", "ru", "480p", "$base/fx/480.mp4"), listOf("Дубляж", "ru", "720p", "$base/fx/720.mp4")),
            extractor.getStreams("film-1").rows())
        assertEquals(listOf(listOf("Оригинал", "o", "480p", "$base/fx/s1e2-480.mp4")), extractor.getStreams("serial-1", 1, 2).rows())
    }

    @Test
    fun kinomaniaListsTheMainTrailersFiles() {
        val extractor = KinomaniaStreamExtractor(client).apply { setHosts(listOf(base)) }
        val trailer = extractor.getStreams("film-1").single()
        assertEquals(listOf("Трейлер & тизер", "ru", "720p", "https://127.0.0.1/km/720.mp4"), listOf(trailer).rows().single())
        assertEquals(true, trailer.isTrailer)
    }

    @Test
    fun czxHandsThePagesPlayerHashToBazonAndLordfilmsThePlayerUrlToAwmzone() {
        assertEquals("$base/v/bazon/bz1.mp4", CzxStreamExtractor(client).getStreams("k1").single().url)
        val player = URLEncoder.encode("$base/awm/lf1", "UTF-8")
        assertEquals("$base/v/awmzone/$player.mp4", LordfilmsStreamExtractor(client).getStreams("a-12;film").single().url)
    }

    @Test
    fun kholobokGivesEachTranslationsM3u8Files() {
        val extractor = KholobokStreamExtractor(client).apply { setHosts(listOf(base)) }
        assertEquals(listOf(listOf("Дубляж", "ru", "720p", "$base/kh/720.m3u8"), listOf("Дубляж", "ru", "480p", "$base/kh/480.m3u8"),
            listOf("[UA] Озвучка", "ua", "720p", "$base/kh/720.m3u8"), listOf("[UA] Озвучка", "ua", "480p", "$base/kh/480.m3u8")),
            extractor.getStreams("film-1").rows())
    }

    @Test
    fun kodikDecodesTheLinksOfAVideoPage() {
        val extractor = KodikStreamExtractor(client).apply { setHosts(listOf(base)) }
        assertEquals(listOf(listOf("Дубляж", "", "720", "https://127.0.0.1/kd/720.mp4")), extractor.getStreams("video-7").rows())
    }

    @Test
    fun iframeFollowsTranslationThenSeasonAndEpisodeLinksToThePlaylist() {
        val extractor = IframeStreamExtractor(client).apply { setHosts(listOf(base)) }
        val expected = listOf(listOf("Дубляж", "ru", "720p", "$base/if/720.mp4"), listOf("Дубляж", "ru", "480p", "$base/if/480.mp4"))
        assertEquals(expected, extractor.getStreams("film-1").rows())
        assertEquals(expected, extractor.getStreams("serial-1", 1, 2).rows())
    }

    @Test
    fun kinovodParsesFilmTranslationsAndTheSerialPlaylist() {
        val extractor = KinovodStreamExtractor(client).apply { setHosts(listOf("$base/")) }
        assertEquals(listOf(listOf("Дубляж", "ru", "720p", "http://127.0.0.1/kv/1.mp4"), listOf("Дубляж", "ru", "720p", "http://127.0.0.1/kv/1b.mp4"),
            listOf("Оригинал", "ru", "720p", "http://127.0.0.1/kv/2.mp4")), extractor.getStreams("film-1").rows())
        assertEquals(listOf(listOf("Дубляж", "ru", "720p", "http://127.0.0.1/kv/s1e2.mp4")), extractor.getStreams("serial-1", 1, 2).rows())
    }

    @Test
    fun fallbackAsksTheServerUpToThreeTimes() {
        var failures = 2
        val flaky = object : UrlConnectionHttpClient() {
            override fun get(url: String, h: Map<String, String>?, r: MutableMap<String, List<String>>?): HttpResponse {
                if (url.contains("/getStreams/") && failures-- > 0) throw IOException("Server returned HTTP response code: 502")
                return super.get(url, h, r)
            }
        }
        assertEquals("$base/v/mobilink/k-s1e2.mp4", FallbackExtractor(flaky, "mobilink").getStreams("k", 1, 2).single().url)
    }
}
