package mobi.quasatec.ui.controller.filters

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import catalog.CatalogServer
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.slider.RangeSlider
import com.google.android.material.tabs.TabLayout
import com.shawnlin.numberpicker.NumberPicker
import java.nio.file.Paths
import java.time.Duration
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.main.MainController
import mobi.quasatec.ui.controller.player.PlayerChannelsController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The filter screens as a user reaches them: from the catalog's filter menu on the main screen. */
@RunWith(RobolectricTestRunner::class)
class FiltersFromCatalogTest {
    private lateinit var server: CatalogServer
    private lateinit var activity: AppCompatActivity
    private val main = MainController()

    @Before
    fun start() = runBlocking {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        val component = Application.getComponent()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        component.sharedPreferencesProvider.get().edit().putString("image_server_url", "http://127.0.0.1:9/").commit()
        component.appDataManagerProvider.get().storeData(component.zonaApiProvider.get().api!!.getAppData("lite"))
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        Conductor.attachRouter(activity, container, null).setRoot(RouterTransaction.with(main))
        idle()
    }

    @After
    fun stop() = server.stop()

    private fun idle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }

    private fun <V : View> find(id: Int): V = activity.findViewById(id)

    private fun click(id: Int) = find<View>(id).performClick().also { idle() }

    private fun touch(view: View, y: Float, vararg xs: Float) {
        val time = SystemClock.uptimeMillis()
        xs.forEachIndexed { i, x ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == xs.lastIndex) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20L, action, x, y, 0))
        }
        idle()
    }

    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    private fun titles() = rows(find(R.id.recycler_view)).map { it.findViewById<TextView>(R.id.titleTextView).text.toString() }

    private fun text(id: Int) = find<TextView>(id).text.toString()

    @Test
    fun chosenFiltersListTheMatchingMoviesInEachSortAndResetClearsThem() {
        click(R.id.catalogMenuFilters)
        click(R.id.genreBtn)
        val genres = find<RecyclerView>(R.id.filterList)
        rows(genres).slice(listOf(0, 3)).forEach { touch(genres, (it.top + it.bottom) / 2f, 10f, 10f) }
        click(R.id.applyButton)
        click(R.id.countriesBtn)
        val popular = find<RecyclerView>(R.id.popular_countries_rv)
        rows(popular).last().performClick()
        click(R.id.applyButton)
        click(R.id.yearsBtn)
        find<NumberPicker>(R.id.pickerFrom).value = 2005
        find<NumberPicker>(R.id.pickerTo).value = 2020
        click(R.id.applyButton)
        val slider = find<RangeSlider>(R.id.yearsRs)
        val x = { v: Float -> slider.trackSidePadding + v / 10f * slider.trackWidth }
        touch(slider, slider.height / 2f, x(0f), x(3f), x(7f))
        assertEquals(listOf("драма, детектив", "Франция, Великобритания, Европа", "2005-2020", "от 7 до 10", "5"),
            listOf(R.id.selectedGenresTv, R.id.selectedCountriesTv, R.id.selectedYearsTv, R.id.ratingTextView, R.id.filterCountTv).map(::text))

        click(R.id.filterResultsBtn)
        assertEquals("Найденные фильмы", find<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        val tabs = find<TabLayout>(R.id.sortingTabLayout)
        val byTab = (0..2).map { tabs.getTabAt(it)!!.select(); idle(); tabs.getTabAt(it)!!.text.toString() to titles() }
        assertEquals(listOf(
            "По рейтингу" to listOf("Лондонский туман", "Ночь в Париже"),
            "По популярности" to listOf("Ночь в Париже", "Лондонский туман"),
            "По году" to listOf("Ночь в Париже", "Лондонский туман")), byTab)
        main.handleBack(); idle()
        assertEquals(1 to byTab[1].second, tabs.selectedTabPosition to titles())

        click(R.id.filtersFromResult)
        click(R.id.resetAllFiltersBtn)
        assertEquals(listOf("Все", "Все", "Все", "от 0 до 10"),
            listOf(R.id.selectedGenresTv, R.id.selectedCountriesTv, R.id.selectedYearsTv, R.id.ratingTextView).map(::text))
        assertEquals(View.GONE, find<View>(R.id.filterCountTv).visibility)
        click(R.id.filterResultsBtn)
        assertEquals(7, find<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }

    @Test
    fun serialsFromTheSecondCatalogPageKeepTheirOwnResults() {
        find<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        idle()
        click(R.id.catalogMenuFilters)
        click(R.id.yearsBtn)
        find<NumberPicker>(R.id.pickerFrom).value = 2016
        find<NumberPicker>(R.id.pickerTo).value = 2017
        click(R.id.applyButton)
        click(R.id.filterResultsBtn)
        assertEquals("Найденные сериалы", find<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("Станция", "Набережная"), titles())
    }

    @Test
    fun channelFiltersNarrowTheChannelListAndATapOpensThePlayer() {
        runBlocking { Application.getComponent().tvRepository().getTv() }
        main.router.pushController(RouterTransaction.with(FiltersChannelsController(4386).apply { targetController = main }).tag("filter_tv_tag"))
        idle()
        click(R.id.genreBtn)
        val genres = find<RecyclerView>(R.id.filterList)
        touch(genres, rows(genres)[0].let { (it.top + it.bottom) / 2f }, 10f, 10f)
        click(R.id.applyButton)
        click(R.id.countriesBtn)
        val countries = find<RecyclerView>(R.id.filterCountryList)
        touch(countries, rows(countries).first { it.findViewById<TextView>(R.id.filterTextView).text == "Франция" }.let { (it.top + it.bottom) / 2f }, 10f, 10f)
        click(R.id.applyButton)
        assertEquals(listOf("Новости", "Франция", "2"), listOf(R.id.selectedGenresTv, R.id.selectedCountriesTv, R.id.filterCountTv).map(::text))
        click(R.id.filterResultsBtn)
        val list = find<RecyclerView>(R.id.tv_list_rv)
        assertEquals(listOf("Кинозал"), rows(list).map { it.findViewById<TextView>(R.id.title_tv_show).text.toString() })
        rows(list)[0].performClick()
        idle()
        assertEquals(PlayerChannelsController::class.java, main.router.backstack.last().controller.javaClass)
    }
}
