package mobi.quasatec.mvp.presenter.catalog

import android.os.Looper
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.component.AppComponent
import app.di.AppModule
import catalog.CatalogServer
import java.net.URI
import java.time.Duration
import java.nio.file.Paths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mobi.quasatec.data.model.Movie
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CatalogPresentersTest {
    private val data = Paths.get("stubs/server/catalog.json")
    private val component = AppComponent(AppModule(RuntimeEnvironment.getApplication()))
    private lateinit var server: CatalogServer

    /** Collects what a presenter shows the way the grids' paging adapter does. */
    private val differ = AsyncPagingDataDiffer(object : DiffUtil.ItemCallback<Movie>() {
        override fun areItemsTheSame(oldItem: Movie, newItem: Movie) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Movie, newItem: Movie) = oldItem == newItem
    }, object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {}
        override fun onRemoved(position: Int, count: Int) {}
        override fun onMoved(fromPosition: Int, toPosition: Int) {}
        override fun onChanged(position: Int, count: Int, payload: Any?) {}
    }, Dispatchers.Main, Dispatchers.Main)
    private val messages = mutableListOf<String>()
    private fun show(list: PagingData<Movie>) { MainScope().launch { differ.submitData(list) } }

    private inner class SeriesGrid : SeriesPresenter.SeriesView {
        override fun showSeries(series: PagingData<Movie>) = show(series)
        override fun hideProgress() {}
        override fun showProgress() {}
        override fun clearList() {}
        override fun hideMessage() {}
        override fun setProgress(i2: Int) {}
        override fun showMessage(str: String) { messages.add(str) }
    }

    private fun ids() = differ.snapshot().items.map { it.id }

    private fun awaitMain(done: () -> Boolean) {
        repeat(6000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Before
    fun pointTheHostAtTheStandIn() {
        server = CatalogServer(0, data).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        component.sharedPreferencesProvider.get().edit().putString("image_server_url", server.baseUrl()).commit()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun seriesTabShowsTheErrorWhileTheServerIsDownAndReloadsOnRefresh() {
        server.stop()
        val presenter = SeriesPresenter(component.moviesRepositoryProvider.get(), component.analyticsProvider.get())
        val grid = SeriesGrid() // the view state holds its views weakly
        presenter.attachView(grid)
        awaitMain { messages.isNotEmpty() }
        assertTrue(ids().isEmpty())
        server = CatalogServer(URI(server.baseUrl()).port, data).start()
        presenter.refresh()
        awaitMain { ids().isNotEmpty() }
        assertEquals(listOf(101L, 102L, 103L, 104L), ids())
        presenter.detachView(grid)
    }

    @Test
    fun theOpenCatalogPageDecidesWhichFiltersApply() = runBlocking {
        val presenter = CatalogPresenter(component.seriesOrMoviesFlagPrefs.get())
        val filters = component.filtersRepository()
        presenter.saveMoviesPageToPrefs(false)
        filters.saveYears(2000, 2010)
        presenter.saveMoviesPageToPrefs(true)
        assertEquals(1900, filters.getYearFrom())
        presenter.saveMoviesPageToPrefs(false)
        assertEquals(2000, filters.getYearFrom())
    }
}
