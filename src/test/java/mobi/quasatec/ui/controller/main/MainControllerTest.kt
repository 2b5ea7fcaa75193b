package mobi.quasatec.ui.controller.main

import android.content.Context
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.bottomnavigation.BottomNavigationView
import mobi.quasatec.lite.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainControllerTest {

    @Test
    fun bottomTabsOpenTheirScreensAndBackReturnsThroughThem() {
        // The tabs' screens load from a closed port, never from the placeholder host.
        System.setProperty("quasatec.server", "http://127.0.0.1:9/")
        RuntimeEnvironment.getApplication().getSharedPreferences("api_host", Context.MODE_PRIVATE).edit()
            .putString("api_host", "http://127.0.0.1:9/").commit()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val main = MainController()
        Conductor.attachRouter(activity, container, null).setRoot(RouterTransaction.with(main))
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        idle()
        val tabs = main.view!!.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!
        val stack = { main.childRouter.backstack.map { it.tag() } }

        tabs.selectedItemId = R.id.menu_item_search
        tabs.selectedItemId = R.id.menu_item_profile
        idle()
        assertEquals(listOf("catalog", "search", "profile"), stack())
        tabs.selectedItemId = R.id.menu_item_recommendation
        idle()
        assertEquals(listOf("catalog", "search", "profile", "recommendations"), stack())

        main.handleBack()
        idle()
        assertEquals(listOf("catalog", "search", "profile"), stack())
        assertEquals(R.id.menu_item_profile, tabs.selectedItemId)
        main.handleBack()
        main.handleBack()
        idle()
        assertEquals(listOf("catalog"), stack())
        assertEquals(R.id.menu_item_catalog, tabs.selectedItemId)
    }
}
