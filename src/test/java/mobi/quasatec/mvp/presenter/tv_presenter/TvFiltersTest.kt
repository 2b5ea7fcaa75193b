package mobi.quasatec.mvp.presenter.tv_presenter

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import filter.CountryFilterAdapter
import catalog.CatalogServer
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.data.model.Country
import mobi.quasatec.data.model.Genre
import mobi.quasatec.data.model.SortingItem
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvGenreFilterPresenter
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvSortFilterPresenter
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvYearsFilterPresenter
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvYearsPickerFilterPresenter
import mobi.quasatec.ui.tv_controller.components.SimpleArrowPicker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import period.PeriodItem
import tvfilter.defaultYearsSetter
import tvfilter.sortingLoader
import tvfilter.yearsRangeLoader
import tvfilter.yearsResetter
import tvfilter.yearsSaver

@RunWith(RobolectricTestRunner::class)
class TvFiltersTest {
    // Moxy holds its views weakly: the test keeps each one alive.
    private val views = mutableListOf<Any>()
    private fun <V : Any> keep(view: V) = view.also { views += it }

    private lateinit var server: CatalogServer
    private val component = Application.getComponent()
    private val filters get() = component.movOrSerFiltersRepository()

    @Before
    fun loadTheCatalogMetadata() = runBlocking {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        component.appDataManagerProvider.get().storeData(component.zonaApiProvider.get().api!!.getAppData("lite"))
    }

    @After
    fun stop() = server.stop()

    /** Records what the filters screen is told to show. */
    private class FiltersScreen : TvFiltersPresenter.TvFiltersView {
        var genres = listOf<String>()
        var selectedGenres = listOf<String>()
        var periods = listOf<PeriodItem>()
        var currentPeriod = ""
        var closed = false
        override fun showFilterApplied() {}
        override fun showFilterReset() {}
        override fun showFilterCleared() { closed = true }
        override fun showFilterError() {}
        override fun setGenres(genres: List<Genre>, selectedIds: List<String>) {
            this.genres = genres.map { it.id }; selectedGenres = selectedIds
        }
        override fun setCountries(countries: List<Country>, selectedIds: List<Int>) {}
        override fun setPeriods(periods: List<PeriodItem>, current: String) {
            this.periods = periods; currentPeriod = current
        }
        override fun setRatingFrom(ratingFrom: Int) {}
    }

    private fun filtersPresenter(screen: FiltersScreen) = TvFiltersPresenter(
        component.context, filters, component.seriesOrMoviesFlagPrefs.get(), component.appDataManagerProvider.get()
    ).apply { attachView(screen) }

    @Test
    fun filtersScreenListsChosenGenreFirstAndResetRestoresTheDefaults() {
        filters.saveGenres(setOf("4"))
        filters.saveYears(1995, 2003)
        val screen = FiltersScreen()
        val presenter = filtersPresenter(screen)
        presenter.loadFilterOptions()
        assertEquals(listOf("4", "1", "2", "3"), screen.genres)
        assertEquals(listOf("4"), screen.selectedGenres)
        // a stored range that is no preset comes first, checked by its id
        assertEquals("1995-2003", screen.periods.first().id)
        assertEquals("1995-2003", screen.currentPeriod)

        presenter.resetFilters()
        assertEquals(listOf("1", "2", "3", "4"), screen.genres)
        assertEquals(listOf<String>(), screen.selectedGenres)
        assertEquals(PeriodItem.defaultPeriod.id, screen.currentPeriod)
    }

    @Test
    fun ratingPickerWrapsAroundAndApplySavesItAsTheLowerBound() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picker = SimpleArrowPicker(activity, null)
        picker.initialize(0)
        picker.decreaseButton.performClick()
        assertEquals(10, picker.value)
        picker.increaseButton.performClick()
        assertEquals(0, picker.value)
        // the next step goes from the value set, not from the one before it
        picker.setValue(7)
        picker.increaseButton.performClick()
        assertEquals(8, picker.value)

        val screen = FiltersScreen()
        filtersPresenter(screen).applyFilters(picker)
        assertEquals(listOf(8, 10), listOf(filters.getRatingFrom(), filters.getRatingTo()))
        assertTrue(screen.closed)
    }

    @Test
    fun storedYearsGiveAPresetACustomPeriodOrTheDefaultAfterReset() {
        var shown: Pair<List<PeriodItem>, String>? = null
        val presenter = TvYearsFilterPresenter(filters)
        presenter.attachView(keep(object : TvYearsFilterPresenter.TvYearsFilterView {
            override fun showPeriods(periods: List<PeriodItem>, title: String) { shown = periods to title }
            override fun showYearsPicker() {}
            override fun close() {}
        }))
        filters.saveYears(2010, 2019)
        assertEquals("2010-2019", presenter.findYearsPeriod().id)
        filters.saveYears(1995, 2003)
        assertEquals(PeriodItem("1995-2003", 1995, 2003, "1995-2003"), presenter.findYearsPeriod())
        assertEquals("1995-2003", presenter.currentPeriod.id)

        presenter.resetYears()
        assertEquals(listOf(1900, 2022), listOf(filters.getYearFrom(), filters.getYearTo()))
        assertEquals(PeriodItem.periods to "all", shown)
    }

    @Test
    fun yearsPickerShowsSavedRangeClosesOnApplyAndResetsToTheWholeCatalogue() = runBlocking {
        var range = 0 to 0
        var closed = false
        val presenter = TvYearsPickerFilterPresenter(filters)
        presenter.attachView(keep(object : TvYearsPickerFilterPresenter.TvYearsPickerFilterView {
            override fun setYearRange(from: Int, to: Int) { range = from to to }
            override fun close() { closed = true }
        }))
        yearsSaver(presenter, 1990, 2000)
        yearsRangeLoader(presenter)
        assertEquals(1990 to 2000, range)
        // apply saves, then the picker closes
        yearsResetter(presenter)
        assertTrue(closed)
        defaultYearsSetter(presenter)
        assertEquals(1900 to 2022, range)
        assertEquals(listOf(1900, 2022), listOf(filters.getYearFrom(), filters.getYearTo()))
    }

    @Test
    fun sortListLeavesOutDateAddedAndMarksTheSavedSorting() = runBlocking {
        var shown: Pair<List<String?>, String?>? = null
        val presenter = TvSortFilterPresenter(component.context, filters, component.appDataManagerProvider.get())
        presenter.attachView(keep(object : TvSortFilterPresenter.SortFilterView {
            override fun showSorting() {}
            override fun showSortingItems(items: List<SortingItem>, selectedSorting: String?) {
                shown = items.map { it.id } to selectedSorting
            }
            override fun hideMessage() {}
            override fun setProgress(i2: Int) {}
            override fun showMessage(str: String) {}
        }))
        presenter.saveSorting("rating")
        sortingLoader(presenter)
        assertEquals(listOf("popularity", "rating", "year") to "rating", shown)
    }

    @Test
    fun genreResetEmptiesTheChoiceOfTheModeShown() {
        var selected = listOf<String>()
        val presenter = TvGenreFilterPresenter(filters, component.tvChannelsRepository(), component.appDataManagerProvider.get())
        presenter.attachView(keep(object : TvGenreFilterPresenter.GenreFilterView {
            override fun showLoading() {}
            override fun showGenres(genres: List<Genre>, selectedIds: List<String>) { selected = selectedIds }
        }))
        filters.saveGenres(setOf("2"))
        component.tvChannelsRepository().saveGenresIds(setOf("3"))
        presenter.loadGenres(true)
        assertEquals(listOf("3"), selected)
        presenter.resetGenres()
        assertEquals(listOf<String>(), selected)
        assertEquals(listOf("2"), filters.getIdsGenres())
    }

    @Test
    fun aRecycledCountryRowReportsOnlyTheCountryItShowsNow() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val countries = component.appDataManagerProvider.get().countries.take(2)
        val reported = mutableListOf<Map<Country, Boolean>>()
        val adapter = CountryFilterAdapter(linkedMapOf(countries[0] to false, countries[1] to false)) { reported += it }
        val row = adapter.onCreateViewHolder(FrameLayout(activity), 0) as CountryFilterAdapter.CountryViewHolder
        adapter.onBindViewHolder(row, 0)
        row.checkBox.performClick()
        adapter.onBindViewHolder(row, 1)
        row.checkBox.performClick()
        assertEquals(listOf(mapOf(countries[0] to true), mapOf(countries[1] to true)), reported)
        assertEquals(listOf(true, true), adapter.countryList.values.toList())
    }
}
