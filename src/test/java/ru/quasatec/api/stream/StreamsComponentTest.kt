package ru.quasatec.api.stream

import catalog.CatalogServer
import java.nio.file.Paths
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StreamsComponentTest {
    private lateinit var server: CatalogServer

    @Before
    fun pointTheHostsAtTheStandIn() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        System.setProperty("quasatec.server", server.baseUrl())
        Application.getComponent().apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("quasatec.server")
    }

    @Test
    fun eachSourceOfTheStandInGetsItsStreamsOrItsOwnError() {
        val component = Application.getComponent()
        val api = component.zonaApiProvider.get().api!!
        val sources: List<IVideoSource> = runBlocking {
            api.getVideoSource(1, "1,2,3,4,5,6,7,8,9,11,13,14,16,17").data + api.getVideoSource(101, "7", "S1E2").data
        }
        val results = Collections.synchronizedList(mutableListOf<VideoSourceStreams>())
        val done = CountDownLatch(sources.size)
        component.providePlayerPresenter().streamsProvider.getStreams(sources, IStreamsConsumer { results.add(it); done.countDown() })
        assertTrue(done.await(60, TimeUnit.SECONDS))

        val base = server.baseUrl().trimEnd('/')
        val onPages = mapOf(2 to "http://127.0.0.1/hd/720.mp4", 3 to "$base/fx/480.mp4", 7 to "https://127.0.0.1/km/720.mp4",
            13 to "$base/kh/720.m3u8", 14 to "$base/kt/720.mp4", 16 to "$base/if/720.mp4", 17 to "http://127.0.0.1/kv/1.mp4")
        val byServer = mapOf(1 to "mobilink", 5 to "bazon", 6 to "videocdn", 8 to "alloha", 9 to "awmzone", 11 to "ustore")
        val (films, episode) = results.partition { it.videoSource.kinopoiskId == 1L }
        assertEquals(28, films.size)
        for (r in films) {
            val s = r.videoSource
            val expected = if (s.videoSourceTypeId == 4) listOf("c: java.lang.Exception: Unknown stream extractor: 4", null)
                else listOf(null, onPages[s.videoSourceTypeId] ?: "$base/v/${byServer[s.videoSourceTypeId]}/${s.downloadLinkKey}.mp4")
            assertEquals(s.id, expected, listOf(r.error, r.streams?.first()?.url))
        }
        // Kinomania has no episodes: the server fallback resolves the episode
        val fallback = episode.single()
        assertEquals(listOf("c: java.lang.RuntimeException: Not implemented", true, "$base/v/kinomania/${fallback.videoSource.downloadLinkKey}-s1e2.mp4"),
            listOf(fallback.error, fallback.isLoadedFromServer, fallback.streams.single().url))
    }
}
