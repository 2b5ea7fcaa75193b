package mobi.quasatec.ui.controller.filters

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.shawnlin.numberpicker.NumberPicker
import kotlinx.coroutines.runBlocking
import catalog.CatalogServer
import java.nio.file.Paths
import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.filters.new_country.CountryFilterController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class RootController : Controller() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: android.os.Bundle?): View = FrameLayout(container.context)
}

@RunWith(RobolectricTestRunner::class)
class FilterPickersTest {
    private lateinit var server: CatalogServer
    private val component get() = Application.getComponent()
    private lateinit var router: Router

    @Before
    fun start() = runBlocking {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        component.appDataManagerProvider.get().storeData(component.zonaApiProvider.get().api!!.getAppData("lite"))
        component.movOrSerFiltersRepository().clearAllFilters()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        router = Conductor.attachRouter(activity, container, null)
        router.setRoot(RouterTransaction.with(RootController()))
    }

    @After
    fun stop() = server.stop()

    private fun push(controller: Controller): View {
        router.pushController(RouterTransaction.with(controller))
        shadowOf(Looper.getMainLooper()).idle()
        return controller.view!!
    }

    @Test
    fun yearsPickerShowsSavedRangeResetsAndSavesTheChoice() {
        component.movOrSerFiltersRepository().saveYears(2000, 2010)
        val view = push(YearsFilterController())
        val from = view.findViewById<NumberPicker>(R.id.pickerFrom)
        val to = view.findViewById<NumberPicker>(R.id.pickerTo)
        assertEquals(listOf(2000, 2010), listOf(from.value, to.value))
        view.findViewById<View>(R.id.resetFiltersTextView).performClick()
        assertEquals(listOf(1900, 2022), listOf(from.value, to.value))
        from.value = 1995
        view.findViewById<View>(R.id.applyButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val repository = component.movOrSerFiltersRepository()
        assertEquals(listOf(1995, 2022), listOf(repository.getYearFrom(), repository.getYearTo()))
        assertEquals(1, router.backstackSize)
    }

    private fun RecyclerView.names() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.filterTextView) }

    @Test
    fun countryPickerMarksTheChoiceInEveryListSearchesAndApplies() {
        val controller = CountryFilterController()
        val view = push(controller)
        val popular = view.findViewById<RecyclerView>(R.id.popular_countries_rv)
        assertEquals(listOf("США", "Франция", "Россия", "Великобритания", "Европа"), popular.names().map { it.text.toString() })
        popular.names()[0].let { (it.parent as View).performClick() }
        assertEquals(listOf("США"), controller.alphabetAdapter!!.selectedCountries.map { it.name })

        view.findViewById<EditText>(R.id.search_et).setText("рос")
        shadowOf(Looper.getMainLooper()).idle()
        val search = view.findViewById<RecyclerView>(R.id.search_rv)
        assertEquals(View.VISIBLE, search.visibility)
        assertEquals(listOf("Россия"), search.names().map { it.text.toString() })
        (search.names()[0].parent as View).performClick()
        view.findViewById<EditText>(R.id.search_et).setText("xyz")
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.nothing_found_title_tv).visibility)

        view.findViewById<View>(R.id.applyButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("США", "Россия"), component.movOrSerFiltersRepository().getSavedCountries().map { it.name }.toSet())
        assertEquals(1, router.backstackSize)
    }
}
