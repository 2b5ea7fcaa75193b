package mobi.quasatec.ui.controller.search

import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.View
import app.ui.collections.CollectionRowAdapter
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.ConnectionErrorController
import catalog.CatalogServer
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import java.nio.file.Paths
import java.time.Duration
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobi.quasatec.ui.controller.recommendations.RecommendationsController
import mobi.quasatec.ui.controller.recommendations.RecommendationsDetailController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Search and Recommendations tabs' screens on a router, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SearchScreensTest {
    private lateinit var server: CatalogServer
    private val component get() = Application.getComponent()
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private lateinit var router: Router

    @Before
    fun start() {
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        component.apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        component.sharedPreferencesProvider.get().edit().putString("image_server_url", "http://127.0.0.1:9/").commit()
        router = Conductor.attachRouter(activity, FrameLayout(activity).also { activity.setContentView(it) }, null)
    }

    @After
    fun stop() = server.stop()

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
    }

    private fun show(controller: Controller): View {
        router.setRoot(RouterTransaction.with(controller))
        waitFor { controller.view != null }
        return controller.view!!
    }

    private fun top() = router.backstack.last().controller

    /** The texts under id of the shown rows, once there are some. */
    private fun View.rows(list: Int, id: Int): List<String> {
        val rv = findViewById<RecyclerView>(list)
        waitFor { rv.isShown && rv.childCount > 0 }
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    private val PERMISSIONS = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"

    private fun shownMovie() = (top() as MovieDetailsController).args.getSerializable("movie") as Movie

    @Test
    fun typingSuggestsSubmittingListsPagedResultsAndTheQueryStaysInTheHistoryUntilDeleted() {
        var view = show(SearchController())
        val field = view.findViewById<EditText>(R.id.searchField)
        field.setText("гавань")
        assertEquals(listOf("Тихая гавань", "Тихая гавань 2"), view.rows(R.id.searchList, R.id.movie_name))

        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor { top() is SearchResultController && top().view != null }
        val results = top().view!!
        assertEquals("Поиск: гавань", results.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("Тихая гавань", "Тихая гавань 2"), results.rows(R.id.movies_list_rv, R.id.titleTextView))
        results.findViewById<RecyclerView>(R.id.movies_list_rv).getChildAt(1).performClick()
        waitFor { top() is MovieDetailsController }
        assertEquals("Тихая гавань 2", shownMovie().name)

        router.handleBack()
        router.handleBack()
        waitFor { top() is SearchController && top().view != null }
        view = top().view!!
        assertEquals("гавань", view.rows(R.id.stringList, R.id.string_name).first())
        val queries = view.findViewById<RecyclerView>(R.id.stringList)
        val count = queries.childCount
        queries.getChildAt(0).findViewById<View>(R.id.deleteStringBtn).performClick()
        waitFor { !queries.isShown || queries.childCount < count }
        assertEquals(false, "гавань" in component.searchRepository().getLastQuery())
    }

    /** The results screen's title and description for query, once one of them is shown. */
    private fun results(query: String): Pair<View, List<String>> {
        val view = show(SearchResultController(query))
        val title = view.findViewById<TextView>(R.id.title_tv)
        val description = view.findViewById<TextView>(R.id.description_tv)
        waitFor { title.isShown && title.text.isNotEmpty() }
        return view to listOf(title.text.toString(), description.text.toString())
    }

    @Test
    fun anUnknownWordIsEmptyACloseOneOffersWhatItMeantAndAFailureIsAnError() {
        assertEquals(listOf("Ничего не найдено", "Попробуйте изменить запрос"), results("абракадабра").second)

        val (close, texts) = results("гаваль")
        assertEquals("По запросу «гаваль» ничего не найдено. Показаны результаты по запросу «гавань»", texts[1])
        assertEquals(listOf("Тихая гавань", "Тихая гавань 2"), close.rows(R.id.similar_movies_rv, R.id.tv_name))

        component.apiHostPrefs.get().edit().putString("api_host", "http://127.0.0.1:9/").commit()
        assertEquals(listOf(activity.getString(R.string.error_default), "Попробуйте ещё раз позже"), results("гавань").second)
    }

    @Test
    fun theVoiceButtonAsksForTheMicrophoneAndTheRecognizedTextBecomesTheQuery() {
        val search = SearchController()
        val view = show(search)
        val voice = view.findViewById<View>(R.id.search_voice_btn)
        voice.performClick()
        val ask = shadowOf(activity).nextStartedActivityForResult
        assertEquals(listOf(RECORD_AUDIO), ask.intent.getStringArrayExtra(PERMISSIONS)!!.toList())
        shadowOf(activity).receiveResult(ask.intent, RESULT_OK, Intent().putExtra(PERMISSIONS, arrayOf(RECORD_AUDIO))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(PackageManager.PERMISSION_GRANTED)))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.action)
        shadowOf(activity).receiveResult(started.intent, RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("париж", "парик")))
        assertEquals("париж", view.findViewById<EditText>(R.id.searchField).text.toString())
        assertEquals(listOf("Ночь в Париже"), view.rows(R.id.searchList, R.id.movie_name))
        view.findViewById<RecyclerView>(R.id.searchList).getChildAt(0).performClick()
        waitFor { top() is MovieDetailsController }
        assertEquals("Ночь в Париже", shownMovie().name)
    }

    @Test
    fun aViewedMovieShowsAmongTheLastViewsOpensFromThereAndCanBeDeleted() {
        component.searchRepository().saveIntoLastViews(runBlocking { component.searchRepository().getSuggests("париж") }.single())
        val view = show(SearchController())
        assertEquals(listOf("Ночь в Париже"), view.rows(R.id.lastSeenList, R.id.tv_name))
        view.findViewById<RecyclerView>(R.id.lastSeenList).getChildAt(0).performClick()
        waitFor { top() is MovieDetailsController }
        assertEquals("Ночь в Париже", shownMovie().name)

        router.handleBack()
        waitFor { top() is SearchController && top().view != null }
        val lastSeen = top().view!!.findViewById<RecyclerView>(R.id.lastSeenList)
        waitFor { lastSeen.childCount == 1 }
        lastSeen.getChildAt(0).findViewById<View>(R.id.delete_image_view).performClick()
        waitFor { lastSeen.childCount == 0 }
        assertEquals(emptyList<Movie>(), component.searchRepository().getLastViews())
    }

    @Test
    fun recommendationsShowTheCollectionsACollectionOpensItsListAndAMovieItsDetails() {
        val view = show(RecommendationsController())
        assertEquals(listOf("Звёздный путь домой", "Станция", "Лондонский туман"), view.rows(R.id.horizontalRv, R.id.tv_name))
        assertEquals(listOf("Детективы", "Новинки"), (view.findViewById<RecyclerView>(R.id.verticalRv).adapter as CollectionRowAdapter).collections.map { it.title })
        val row = view.findViewById<RecyclerView>(R.id.verticalRv).getChildAt(0)
        row.findViewById<RecyclerView>(R.id.horizontalRowRv).getChildAt(0).performClick()
        waitFor { top() is MovieDetailsController }
        assertEquals("Зимнее дело", shownMovie().name)

        router.handleBack()
        waitFor { top() is RecommendationsController && top().view != null }
        top().view!!.findViewById<RecyclerView>(R.id.verticalRv).getChildAt(0).findViewById<View>(R.id.verticalRvTitle).performClick()
        waitFor { top() is RecommendationsDetailController && top().view != null }
        val list = top().view!!
        assertEquals(listOf("Зимнее дело", "Лондонский туман", "Набережная"), list.rows(R.id.recommendationList, R.id.titleTextView))
        list.findViewById<RecyclerView>(R.id.recommendationList).getChildAt(2).performClick()
        waitFor { top() is MovieDetailsController }
        assertEquals("Набережная", shownMovie().name)

        component.apiHostPrefs.get().edit().putString("api_host", "http://127.0.0.1:9/").commit()
        val failed = RecommendationsController()
        show(failed)
        waitFor { failed.childRouter.hasRootController() }
        assertEquals(true, failed.childRouter.backstack.single().controller is ConnectionErrorController)
        assertEquals(View.VISIBLE, failed.view!!.findViewById<View>(R.id.childRouterRec).visibility)
    }
}
