package mobi.quasatec.tv

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import mobi.quasatec.data.model.ResizeMode
import mobi.quasatec.lite.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import prinelor.ResizeModeAdapter

@RunWith(RobolectricTestRunner::class)
class TvResizeListTest {
    @Test
    fun focusingAModeAppliesIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The app theme is AppCompat; Material buttons need a Material theme.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_NoActionBar)
        val applied = mutableListOf<Int>()
        val adapter = ResizeModeAdapter { applied.add(it.resizeMode) }
        adapter.modes = listOf(ResizeMode(0, R.drawable.ic_home, R.string.app_name), ResizeMode(3, R.drawable.ic_home, R.string.watch))
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 600)
        val buttons = (0 until list.childCount).map { list.getChildAt(it).findViewById<MaterialButton>(R.id.itemResizeButton)!! }
        assertEquals("Смотреть", buttons[1].text.toString())
        buttons[1].onFocusChangeListener.onFocusChange(buttons[1], true)
        assertEquals(listOf(3), applied)
        assertEquals(3, adapter.selectedMode!!.resizeMode)
    }
}
