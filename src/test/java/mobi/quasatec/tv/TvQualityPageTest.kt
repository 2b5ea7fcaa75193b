package mobi.quasatec.tv

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import mobi.quasatec.data.model.Quality
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.lite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.QualityController

@RunWith(RobolectricTestRunner::class)
class TvQualityPageTest {
    /** Stands where the player's quality sheet is: it receives the page's result. */
    class Sheet : Controller() {
        val results = mutableListOf<Pair<Int, Intent?>>()
        val codes = mutableListOf<Int>()
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
            FrameLayout(container.context)
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            results.add(requestCode to data)
            codes.add(resultCode)
        }
    }

    private fun stream(translation: String, unavailable: Boolean = false) =
        StreamInfo("http://127.0.0.1:9/$translation.m3u8", translation, "ru", "720", "", emptyMap(), unavailable, false, 2)

    @Test
    fun pickingAStreamReturnsItToThePlayerAndAnUnavailableOneCannotBePicked() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val router = Conductor.attachRouter(activity, container, null)
        val sheet = Sheet()
        router.setRoot(RouterTransaction.with(sheet))
        val streams = listOf(stream("Дубляж"), stream("Оригинал", unavailable = true))
        val page = QualityController(Quality("720p", streams), streams[0]).apply { targetController = sheet }
        router.pushController(RouterTransaction.with(page))
        shadowOf(Looper.getMainLooper()).idle()

        val list = page.view!!.findViewById<RecyclerView>(R.id.qualityList)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1920, 1080)
        val rows = (0 until list.childCount).map { list.getChildAt(it).findViewById<RadioButton>(R.id.radioButton)!! }
        assertEquals(listOf("Дубляж2", "Оригинал2"), rows.map { it.text.toString() })
        assertEquals(listOf(true, false), rows.map { it.isChecked })
        assertFalse(rows[1].isClickable)

        rows[0].performClick()
        assertEquals(214421, sheet.results.single().first)
        assertEquals(streams[0], sheet.results.single().second!!.getSerializableExtra("SELECTED_QUALITY_BUNDLE"))
    }
}
