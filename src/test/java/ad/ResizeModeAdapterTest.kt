package ad

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import mobi.quasatec.data.model.ResizeMode
import mobi.quasatec.lite.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResizeModeAdapterTest {
    @Test
    fun theCurrentModeIsSelectedAndATapHandsOverItsMode() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val modes = listOf(
            ResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT, R.drawable.ic_icon_scale_100, R.string.scale_button_100),
            ResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL, R.drawable.ic_icon_stretch, R.string.scale_button_stretch)
        )
        val picked = mutableListOf<Int>()
        val adapter = ResizeModeAdapter { picked += it.resizeMode }.apply {
            items = modes
            currentMode = modes[1]
        }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        list.measure(1000, 1000)
        list.layout(0, 0, 1000, 1000)
        val rows = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.itemResizeButton)!! }
        assertEquals(listOf("По размеру экрана", "Растянуть"), rows.map { it.text.toString() })
        assertEquals(listOf(false, true), rows.map { it.isSelected })

        rows[0].performClick()
        assertEquals(listOf(AspectRatioFrameLayout.RESIZE_MODE_FIT), picked)
    }
}
