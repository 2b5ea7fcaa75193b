package mobi.quasatec.ui.controller.filters

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import catalog.CatalogServer
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.lite.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GenreFilterSelectionTest {
    private lateinit var server: CatalogServer

    private fun dropComponent() =
        Application::class.java.getDeclaredField("component").apply { isAccessible = true }.set(null, null)

    @Before
    fun storeTheAppData() = runBlocking {
        dropComponent()
        Application.initComponent(RuntimeEnvironment.getApplication())
        server = CatalogServer(0, Paths.get("stubs/server/catalog.json")).start()
        Application.getComponent().apiHostPrefs.get().edit().putString("api_host", server.baseUrl()).commit()
        val api = Application.getComponent().zonaApiProvider.get().api!!
        Application.getComponent().appDataManagerProvider.get().storeData(api.getAppData("lite"))
    }

    @After
    fun stop() {
        server.stop()
        dropComponent()
    }

    private fun tap(list: RecyclerView, row: View) {
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tappingRowsTogglesGenresAndApplySavesTheSelected() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val controller = GenreFilterController()
        Conductor.attachRouter(activity, container, null).setRoot(RouterTransaction.with(controller))
        shadowOf(Looper.getMainLooper()).idle()
        val list = controller.view!!.findViewById<RecyclerView>(R.id.filterList)
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 470)

        tap(list, list.getChildAt(0))
        tap(list, list.getChildAt(1))
        tap(list, list.getChildAt(0))
        assertEquals(listOf("2"), controller.selectionTracker!!.selection.toList())
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById<View>(R.id.isSelectedIv).visibility)
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.isSelectedIv).visibility)

        controller.view!!.findViewById<Button>(R.id.applyButton).performClick()
        assertEquals(listOf("2"), Application.getComponent().filtersRepository().getIdsGenres())
    }
}
