package mobi.quasatec.ui.controller.report_error

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import catalog.CatalogServer
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.data.model.FeedbackErrorItem
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.lite.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportErrorTest {
    private lateinit var server: CatalogServer
    private val api get() = Application.getComponent().zonaApiProvider.get().api!!

    /** Application keeps its component in a static: each test builds it for its own application. */
    private fun dropComponent() =
        Application::class.java.getDeclaredField("component").apply { isAccessible = true }.set(null, null)

    @Before
    fun pointTheHostsAtTheStandIn() = runBlocking {
        dropComponent()
        Application.initComponent(RuntimeEnvironment.getApplication())
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        Application.getComponent().apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        Application.getComponent().appDataManagerProvider.get().storeData(api.getAppData("lite"))
    }

    @After
    fun stop() {
        server.stop()
        dropComponent()
    }

    private fun show(controller: Controller): View {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        Conductor.attachRouter(activity, container, null).setRoot(RouterTransaction.with(controller))
        shadowOf(Looper.getMainLooper()).idle()
        return controller.view!!
    }

    private fun awaitPosts(count: Int) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (server.posted.size >= count) return
            Thread.sleep(50)
        }
    }

    @Test
    fun movieReportShowsTheServerOptionsAndRefusesShortOtherText() = runBlocking {
        val movie = api.getMovie("1").data.single()
        val controller = ReportErrorController(movie)
        val view = show(controller)
        val buttons = listOf(R.id.radioButton1, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4)
            .map { view.findViewById<RadioButton>(it)!! }
        assertEquals(listOf("Нет звука", "Плохое видео"), buttons.take(2).map { it.text.toString() })
        assertEquals(View.GONE, buttons[3].visibility)

        controller.showErrorItems(listOf(FeedbackErrorItem("no_sound", "Нет звука"), FeedbackErrorItem("other", "Другое")))
        buttons[1].performClick()
        view.findViewById<EditText>(R.id.descriptionEt)!!.setText("exactly twenty chars")
        view.findViewById<Button>(R.id.sendErrorBtn)!!.performClick()
        awaitPosts(1)
        assertTrue(server.posted.isEmpty())

        view.findViewById<EditText>(R.id.descriptionEt)!!.setText("the picture freezes after a minute")
        view.findViewById<Button>(R.id.sendErrorBtn)!!.performClick()
        awaitPosts(1)
        val (endpoint, _, body) = server.posted.single()
        assertEquals("userFeedback", endpoint)
        assertTrue(body, body.contains("\"category\":\"movie\"") && body.contains("\"source\":\"other\"") &&
                body.contains("\"movieId\":1") && body.contains("the picture freezes"))
    }

    @Test
    fun playbackReportWithFewerThanFourOptionsStillSends() = runBlocking {
        val movie = api.getMovie("1").data.single()
        val stream = StreamInfo("http://127.0.0.1:9/s.mp4", "Дубляж", "русский", "720p", "ua", emptyMap(), videoSourceTypeId = 7)
        val view = show(ReportErrorPlayerController(movie, "s1e1", stream))
        val first = view.findViewById<RadioButton>(R.id.radioButton1)!!
        assertEquals("Не воспроизводится", first.text.toString())

        first.performClick()
        view.findViewById<Button>(R.id.sendErrorBtn)!!.performClick()
        awaitPosts(1)
        val body = server.posted.single()[2]
        assertTrue(body, body.contains("\"category\":\"player\"") && body.contains("\"source\":\"no_play\"") &&
                body.contains("\"details\":\"s1e1\"") && body.contains("s.mp4"))
    }
}
