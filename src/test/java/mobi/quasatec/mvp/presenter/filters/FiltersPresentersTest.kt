package mobi.quasatec.mvp.presenter.filters

import android.os.Looper
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.Movie
import app.component.AppComponent
import app.di.AppModule
import catalog.CatalogServer
import java.lang.reflect.Proxy
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import mobi.quasatec.data.model.FilterUI
import mobi.quasatec.data.model.SearchFilter
import moxy.MvpPresenter
import moxy.MvpView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Moxy holds its views weakly: recorders stay reachable from here. */
val keptViews = mutableListOf<Any>()

/** Records every view call as its name and arguments. */
inline fun <reified V : MvpView> MvpPresenter<V>.attachRecorder(): MutableList<Pair<String, List<Any?>>> {
    val calls = mutableListOf<Pair<String, List<Any?>>>()
    lateinit var view: V
    view = Proxy.newProxyInstance(V::class.java.classLoader, arrayOf(V::class.java)) { _, method, args ->
        when (method.name) {
            "hashCode" -> System.identityHashCode(view)
            "equals" -> view === args!![0]
            "toString" -> "recorder"
            else -> { calls += method.name to (args?.toList() ?: emptyList()); null }
        }
    } as V
    keptViews += view
    attachView(view)
    return calls
}

/** Runs the main looper until the condition holds (work that hops to IO comes back later). */
fun idleUntil(condition: () -> Boolean) {
    repeat(6000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
}

/** Presents the paging data as a list would and returns the loaded movie ids. */
fun PagingData<Movie>.ids(done: () -> Boolean = { false }): List<Long> {
    val differ = AsyncPagingDataDiffer(object : DiffUtil.ItemCallback<Movie>() {
        override fun areItemsTheSame(oldItem: Movie, newItem: Movie) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Movie, newItem: Movie) = oldItem == newItem
    }, object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) = Unit
        override fun onRemoved(position: Int, count: Int) = Unit
        override fun onMoved(fromPosition: Int, toPosition: Int) = Unit
        override fun onChanged(position: Int, count: Int, payload: Any?) = Unit
    })
    val job = MainScope().launch { differ.submitData(this@ids) }
    idleUntil { differ.itemCount > 0 || done() }
    job.cancel()
    return differ.snapshot().items.map { it.id }
}

@RunWith(RobolectricTestRunner::class)
class FiltersPresentersTest {
    private lateinit var server: CatalogServer
    private val component = AppComponent(AppModule(RuntimeEnvironment.getApplication()))

    @Before
    fun start() = runBlocking {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        component.sharedPreferencesProvider.get().edit().putString("image_server_url", "http://127.0.0.1:9/").commit()
        component.appDataManagerProvider.get().storeData(component.zonaApiProvider.get().api!!.getAppData("lite"))
    }

    @After
    fun stop() = server.stop()

    private fun filtersPresenter() =
        FiltersPresenter(component.application, component.movOrSerFiltersRepository(), component.appDataManagerProvider.get())

    @Test
    fun reversedYearsAndTheRatingGoIntoTheFilterAsRanges() {
        YearsFilterPresenter(component.movOrSerFiltersRepository()).applyFilters(2020, 2005)
        val filters = filtersPresenter()
        val calls = filters.attachRecorder()
        filters.saveRating(7f, 10f)
        idleUntil { calls.isNotEmpty() }
        assertEquals("showFilterCount" to listOf(2), calls.last())
        filters.filterResult()
        val filter = calls.last().second.single() as SearchFilter
        assertEquals(listOf(2005, 2020, 7, 10), listOf(filter.yearFrom, filter.yearTo, filter.ratingFrom, filter.ratingTo))
    }

    @Test
    fun aFilterThatMatchesNothingShowsTheEmptyState() {
        val presenter = SortingPresenter(component.moviesRepository(), component.seriesOrMoviesFlagPrefs.get())
        val calls = presenter.attachRecorder()
        presenter.searchMovies("rating", SearchFilter(listOf("3"), listOf(3)))
        idleUntil { calls.any { it.first == "showMovies" } }
        @Suppress("UNCHECKED_CAST")
        val ids = (calls.first { it.first == "showMovies" }.second.single() as PagingData<Movie>).ids { calls.any { it.first == "showEmptyState" } }
        assertEquals(listOf<Long>(), ids)
        assertEquals("showEmptyState", calls.last().first)
    }

    @Test
    fun channelFiltersLabelCountNarrowTheChannelsAndReset() = runBlocking {
        val filters = component.tvChannelsFiltersRepository()
        filters.saveGenresIds(setOf("1"))
        filters.mergeCountries(mapOf(3 to true))
        val presenter = FiltersChannelsPresenter(component.application, filters)
        val calls = presenter.attachRecorder()
        presenter.updateFilterUI()
        presenter.showFilterCount()
        assertEquals(listOf<Any>(FilterUI("Россия", "Новости"), 2), calls.map { it.second.single() })
        presenter.search()
        val filter = calls.last().second.single() as SearchFilter
        assertEquals(listOf("c1"), filters.getFilteredChannels(filter, component.zonaApiProvider.get().api!!.getTv()).map { it.id })
        presenter.resetAllFilters()
        assertEquals(listOf("showFilterUi", "showFilterCount", "showEmptyState"), calls.takeLast(3).map { it.first })
        assertEquals(listOf<Any>(FilterUI("Все", "Все"), 0), calls.takeLast(3).take(2).map { it.second.single() })
    }

    @Test
    fun labelsAndCountFollowTheRangeRules() {
        val filters = filtersPresenter()
        val repository = component.movOrSerFiltersRepository()
        repository.saveYears(2010, 2010)
        repository.saveRatings(0, 10)
        assertEquals("2010", filters.getFilterUI().years)
        val calls = filters.attachRecorder()
        filters.updateFilterCount()
        assertEquals(1, calls.last().second.single())
        repository.saveYears(2022, 1900)
        assertEquals("Все", filters.getFilterUI().years)
        repository.saveRatings(0, 9)
        filters.updateFilterCount()
        assertEquals(1, calls.last().second.single())
    }
}
