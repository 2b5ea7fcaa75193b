package mobi.quasatec.data

import catalog.CatalogServer
import java.io.IOException
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.data.model.RequestBody
import mobi.quasatec.data.model.SearchFilter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatalogApiTest {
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
    fun moviesComePageByPage() = runBlocking {
        val api = Application.getComponent().zonaApiProvider.get().api!!
        val first = api.getMovies(0, 5)
        val second = api.getMovies(5, 5)
        assertEquals(8L, first.total)
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L), first.data.map { it.id })
        assertEquals(listOf(6L, 7L, 8L), second.data.map { it.id })
    }

    @Test
    fun searchAndFilterReturnTheMatchingOnes() = runBlocking {
        val api = Application.getComponent().zonaApiProvider.get().api!!
        assertEquals(listOf("Тихая гавань", "Тихая гавань 2"), api.search("гавань", 0, 20).data.map { it.name })
        // genre 4 among the serials, best rated first
        val filter = SearchFilter(listOf("4"), listOf(), 2000, 2022, 0, 10)
        val serials = api.getFilterSerials(RequestBody(20, 0, "rating", filter, "4"))
        assertEquals(listOf(104L, 102L), serials.data.map { it.id })
    }

    @Test
    fun getUpdateReturnsTheUpdateAndItsApkDownloadsWithProgress() = runBlocking {
        val component = Application.getComponent()
        val update = component.updateZonaApi.get().api!!.getUpdate("lite", 11)
        assertEquals(12, update.versionCode)
        assertEquals(server.baseUrl(), update.apiHost)

        val percents = mutableListOf<Int>()
        val download = component.downloadZonaApi.get()
        download.setDownloadListener(object : OnAttachmentDownloadListener {
            override fun onAttachmentDownloadUpdate(percent: Int) { percents.add(percent) }
            override fun onAttachmentDownloadedSuccess() {}
            override fun onAttachmentDownloadedError() {}
            override fun onAttachmentDownloadedFinished() {}
        })
        val apk = download.api!!.downloadUpdate(update.apkUrl).bytes()
        assertEquals("PK", String(apk, 0, 2))
        assertEquals(100, percents.last())
    }

    @Test
    fun apiHttpClientReadsFailsOnErrorCodesAndRunsScripts() {
        val client = Application.getComponent().httpClientForApi.get()
        assertTrue(client.get(server.baseUrl() + "getTv").content.contains("\"id\":\"c1\""))
        val error = assertThrows(IOException::class.java) { client.get(server.baseUrl() + "nothing") }
        assertEquals("Server returned HTTP response code: 404", error.message)
        assertEquals("6", client.evalJS("zona.print((function() { return [1, 2, 3].reduce(function(a, b) { return a + b; }); })());"))
    }
}
