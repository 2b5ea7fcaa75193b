package mobi.quasatec.tv

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import android.content.DialogInterface
import catalog.CatalogServer
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import java.nio.file.Paths
import java.time.Duration
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.ui.MainActivity
import mobi.quasatec.ui.tv_controller.TvMainController
import mobi.quasatec.ui.tv_controller.profile.TvFavoriteItemsController
import mobi.quasatec.ui.tv_controller.profile.TvSwitchVersionController
import mobi.quasatec.ui.tv_controller.recommendations.TvRecommendationsDetailController
import mobi.quasatec.ui.tv_controller.search.TvSearchResultsController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The TV main screen's tabs other than the catalogues, hosted on a router the way TvActivity hosts
 * TvMainController once the splash is done, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "land-television-xhdpi")
class TvTabsJobsTest {
    private lateinit var server: CatalogServer
    private lateinit var activity: AppCompatActivity
    private lateinit var router: Router
    private lateinit var main: TvMainController
    private val component get() = Application.getComponent()

    @Before
    fun start() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        Thread { component.favoriteDataBaseProvider.get().clearAllTables() }.apply { start() }.join()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        main = TvMainController()
        router = Conductor.attachRouter(activity, FrameLayout(activity).also { activity.setContentView(it) }, null)
        router.setRoot(RouterTransaction.with(main))
        settle()
    }

    @After
    fun stop() = server.stop()

    /** Lets the clock run (debounces, loading delays) while the server answers. */
    private fun settle() = repeat(15) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }

    private fun tab(id: Int, tag: String): View {
        main.view!!.findViewById<View>(id).performClick()
        settle()
        return main.mainRouter.getControllerWithTag(tag)!!.view!!
    }

    private fun top() = router.backstack.last().controller

    private fun texts(v: View, id: Int): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> if (v.id == id) listOf(v.text.toString()) else emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it), id) }
        else -> emptyList()
    }

    @Test
    fun typedQueryShowsSuggestionsPagedResultsAndJoinsTheHistoryThatCanBeDeleted() {
        val search = tab(R.id.searchButton, "search")
        val field = search.findViewById<TextView>(R.id.searchField)
        field.text = "гавань"
        settle()
        assertEquals(listOf("Тихая гавань", "Тихая гавань 2"), texts(search, R.id.movie_name))

        search.findViewById<View>(R.id.searchButton).performClick()
        settle()
        val results = top() as TvSearchResultsController
        assertEquals(listOf("Тихая гавань", "Тихая гавань 2"), texts(results.view!!, R.id.tv_name))
        assertEquals(View.GONE, results.view!!.findViewById<View>(R.id.shimmer).visibility)
        router.handleBack()

        field.text = "zzzz"
        search.findViewById<View>(R.id.searchButton).performClick()
        settle()
        assertEquals(listOf("По вашему запросу ничего не найдено"), texts(top().view!!, R.id.notFoundLabel))
        router.handleBack()

        field.text = ""
        settle()
        assertEquals(listOf("zzzz", "гавань"), texts(search, R.id.string_name))
        search.findViewById<RecyclerView>(R.id.suggestList).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.deleteItemButton).performClick()
        settle()
        assertEquals(listOf("гавань"), texts(search, R.id.string_name))
    }

    @Test
    fun theSearchTabComesBackWithItsRecreatedActivityAndListsSuggestions() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        fun host() = screen.get().let { Conductor.attachRouter(it, FrameLayout(it).also { c -> it.setContentView(c) }, null) }
        val tvMain = TvMainController()
        host().setRoot(RouterTransaction.with(tvMain))
        settle()
        tvMain.view!!.findViewById<View>(R.id.searchButton).performClick()
        settle()
        // The toolbar's search tab and the search screen's search button share an id.
        screen.recreate()
        host()
        settle()
        val search = tvMain.mainRouter.getControllerWithTag("search")!!.view!!
        search.findViewById<TextView>(R.id.searchField).text = "гавань"
        settle()
        assertEquals(listOf("Тихая гавань", "Тихая гавань 2"), texts(search, R.id.movie_name))
    }

    @Test
    fun recommendationsShowCollectionsThatOpen() {
        val recommendations = tab(R.id.recommendationsButton, "recommendations")
        assertEquals("Детективы", texts(recommendations, R.id.verticalRvTitle).first())
        recommendations.findViewById<View>(R.id.button_show_all).performClick()
        settle()
        assertTrue(top() is TvRecommendationsDetailController)
        assertTrue(texts(top().view!!, R.id.tv_name).isNotEmpty())
    }

    @Test
    fun profileRowsShowWhatDetailsMarkedAndTheEditorDeletesTheSelection() {
        val movies = runBlocking { component.moviesRepository().getMovies(2, 0) }
        runBlocking { movies.forEach { component.detailMovieRepository().insertToFavoriteMovies(it) } }
        val profile = tab(R.id.profileButton, "profile")
        assertEquals(movies.map { it.name }.sorted(), texts(profile.findViewById(R.id.rowListFavoritesMovies), R.id.tv_name).sorted())

        profile.findViewById<View>(R.id.rowListFavoritesMovies).findViewById<View>(R.id.button_show_all).performClick()
        settle()
        val editor = top() as TvFavoriteItemsController
        editor.view!!.findViewById<View>(R.id.button_edit).performClick()
        settle()
        val list = editor.view!!.findViewById<RecyclerView>(R.id.tv_recycler_view)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.delete_checkBox).performClick()
        editor.view!!.findViewById<View>(R.id.button_delete).performClick()
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        settle()
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun switchingToThePhoneVersionMakesTheNextStartOpenThePhoneScreens() {
        val profile = tab(R.id.profileButton, "profile")
        profile.findViewById<View>(R.id.switchAppVersionButton).performClick()
        settle()
        val switch = top() as TvSwitchVersionController
        switch.view!!.findViewById<View>(R.id.phoneVersionRadioBtn).performClick()
        switch.view!!.findViewById<View>(R.id.saveAndRestartButton).performClick()
        settle()
        assertEquals("phone_version", component.versionTypePrefs.get().getString("application_type", null))
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // the next start stays on the phone screens
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(null, shadowOf(next).nextStartedActivity)
    }
}

